package net.fensazo.client;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.fensazo.access.IAnimationStackOwner;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.slyrienengine.animator.api.SAEAnimationHelper;

/**
 * Client-side glue between the player animation library and this mod's single swappable animation
 * layer.
 */
public class PlayerAnimIntegration {
    public static final ResourceLocation LAYER_ID = new ResourceLocation("anomalies_time", "animation_layer");
    
    public static void init() {
        // Register this side effect for each animation stack as it's registered.
        // This is used to set the owner to the animation stack, used to access the Animation Stack from players.
        PlayerAnimationAccess.REGISTER_ANIMATION_EVENT.register((player, stack) -> {
            // Only stacks that implement the owner interface get a back-reference; other stacks
            // are left untouched.
            if (stack instanceof IAnimationStackOwner owner) {
                owner.omega$setOwner(player);
            }
        });

        // Register a factory for player animations.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                LAYER_ID,
                1000,
                PlayerAnimIntegration::registerPlayerAnimations);
                
    }
    
    /**
     * Called once per player by the factory; the returned layer starts empty, so nothing plays
     * until playAnimation sets one.
     */
    private static IAnimation registerPlayerAnimations(AbstractClientPlayer player) {
        // This creates a ModifierLayer that we can swap animations in
        return new ModifierLayer();
    }
    
    /**
     * Drives both animation systems: the helper call always runs, then the layer is updated only
     * if this player has one.
     */
    public static void playAnimation(AbstractClientPlayer player, String animationName) {
        SAEAnimationHelper.playAnimation(player, animationName);

        PlayerAnimationAccess.PlayerAssociatedAnimationData associatedData = PlayerAnimationAccess.getPlayerAssociatedData(player);
        
        // Get the ModifierLayer from the player's stack
        ModifierLayer animationLayer = (ModifierLayer) associatedData.get(LAYER_ID);
        
        if (animationLayer != null) {
            // An empty name, "empty" or "cancel" clears the layer instead of looking up an
            // animation.
            if (animationName.isEmpty() || animationName.equals("empty") || animationName.equals("cancel")) {
                animationLayer.setAnimation(null);
            } else {
                // Names are resolved in the anomalies_time namespace; an unregistered name leaves
                // the current animation playing.
                ResourceLocation animLocation = new ResourceLocation("anomalies_time", animationName);
                KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animLocation);
                
                if (animation != null) {
                    animationLayer.setAnimation(new KeyframeAnimationPlayer(animation));
                }
            }
        }
    }
}
