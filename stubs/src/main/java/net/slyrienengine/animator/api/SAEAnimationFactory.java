// Stand-in for the animation engine's SAEAnimationFactory (not served here): keeps the per-player layer factories registered.
package net.slyrienengine.animator.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public class SAEAnimationFactory {
    @FunctionalInterface
    public interface Factory {
        ISAEAnimation invoke(AbstractClientPlayer player);
    }

    public record Registration(int priority, Factory factory) {
    }

    public static final Map<ResourceLocation, Registration> FACTORIES = new LinkedHashMap<>();

    public static void registerFactory(ResourceLocation id, int priority, Factory factory) {
        FACTORIES.put(id, new Registration(priority, factory));
    }
}
