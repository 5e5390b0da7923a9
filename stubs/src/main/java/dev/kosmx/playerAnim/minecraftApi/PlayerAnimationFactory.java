// Stand-in for PlayerAnimator's PlayerAnimationFactory (not served here): makes a player's animation layer, by id.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.LinkedHashMap;
import java.util.Map;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    /** The registered layer factories with their priorities. */
    class FactoryHolder {
        public record Entry(int priority, PlayerAnimationFactory factory) {}

        public final Map<ResourceLocation, Entry> factories = new LinkedHashMap<>();

        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            factories.put(id, new Entry(priority, factory));
        }
    }
}
