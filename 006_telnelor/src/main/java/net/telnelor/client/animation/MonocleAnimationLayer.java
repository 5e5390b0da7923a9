/*
 * Client animation layer that plays the registry's monocle_use animation while the player's
 * m_21211_ item is the monocle, and passes through otherwise. tick starts a new playback on each
 * switch from inactive to active and advances it while active. The other methods forward to that
 * playback under the same check, and return neutral results until tick has created one.
 */
package net.telnelor.client.animation;

import net.telnelor.init.AnomaliesModItems;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.slyrienengine.animator.SAEAnimationRegistry;
import net.slyrienengine.animator.api.ISAEAnimation;
import net.slyrienengine.animator.api.SAEFirstPersonConfig;
import net.slyrienengine.animator.api.SAEFirstPersonMode;
import net.slyrienengine.animator.data.SAEAnimation;
import net.slyrienengine.animator.playback.SAEAnimationPlayer;
import net.slyrienengine.animator.playback.SAELoopType;

import org.joml.Vector3f;

public class MonocleAnimationLayer implements ISAEAnimation {
    private final AbstractClientPlayer player;
    /**
     * Null until an activation finds the animation; kept after deactivation and replaced on the
     * next activation.
     */
    private ISAEAnimation internalPlayer;
    private boolean wasActive = false;

    public MonocleAnimationLayer(AbstractClientPlayer player) {
        this.player = player;
    }

    public boolean isActive() {
        return this.player.m_21211_().m_41720_() == AnomaliesModItems.MONOCLE.get();
    }

    @Override
    public void tick() {
        boolean active = isActive();
        // Only the rising edge recreates playback, so it runs from its first frame on each new
        // use; if the lookup returns null, any earlier player is reused.
        if (active && !wasActive) {
            SAEAnimation raw = SAEAnimationRegistry.getAnimation(new ResourceLocation("anomalies", "monocle_use"));
            if (raw != null) {
                this.internalPlayer = new SAEAnimationPlayer(raw, SAELoopType.HOLD_ON_LAST_FRAME);
            }
        }
        
        if (active && internalPlayer != null) {
            internalPlayer.tick();
        }
        // Stored last so the next tick compares against this tick's state.
        wasActive = active;
    }

    @Override
    public void setupAnim(float delta) {
        if (isActive() && internalPlayer != null) internalPlayer.setupAnim(delta);
    }

    @Override
    public Vector3f get3DTransform(String partName, TransformType type, float delta, Vector3f fallback) {
        if (isActive() && internalPlayer != null) {
            return internalPlayer.get3DTransform(partName, type, delta, fallback);
        }
        return fallback;
    }

    public SAEFirstPersonMode getFirstPersonMode(float delta) { return SAEFirstPersonMode.NONE; }

    public SAEFirstPersonConfig getFirstPersonConfiguration(float delta) { return new SAEFirstPersonConfig(); }

    @Override
    public boolean showsFingers(float delta) {
        return isActive() && internalPlayer != null && internalPlayer.showsFingers(delta);
    }
}
