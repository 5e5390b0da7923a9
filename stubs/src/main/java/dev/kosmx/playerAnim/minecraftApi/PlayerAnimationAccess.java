// Stand-in for PlayerAnimator's PlayerAnimationAccess (not served here): each client player's stack and layers, made on first use.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/**
 * Makes each player's data on first lookup, held weakly by player: every factory's non-null layer
 * joins the stack at its priority, then each registered listener gets that stack.
 */
public class PlayerAnimationAccess {
    @FunctionalInterface
    public interface AnimationRegister {
        void registerAnimation(AbstractClientPlayer player, AnimationStack stack);
    }

    /** Listeners called once for each player's new animation stack. */
    public static final Listeners<AnimationRegister> REGISTER_ANIMATION_EVENT = new Listeners<>();

    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    public static class Listeners<T> {
        public final List<T> listeners = new ArrayList<>();

        public void register(T listener) { listeners.add(listener); }
    }

    /** A player's stack and the layers the factories made for it. */
    public static class PlayerAssociatedAnimationData {
        public final AnimationStack stack = new AnimationStack();
        private final Map<ResourceLocation, IAnimation> layers = new HashMap<>();

        public IAnimation get(ResourceLocation id) { return layers.get(id); }
    }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, p -> {
            PlayerAssociatedAnimationData data = new PlayerAssociatedAnimationData();
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories.forEach((id, entry) -> {
                IAnimation layer = entry.factory().invoke(p);
                if (layer != null) {
                    data.layers.put(id, layer);
                    data.stack.addAnimLayer(entry.priority(), layer);
                }
            });
            for (AnimationRegister listener : REGISTER_ANIMATION_EVENT.listeners) listener.registerAnimation(p, data.stack);
            return data;
        });
    }
}
