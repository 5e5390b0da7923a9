package net.fensazo.mixin.minecraft;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import net.fensazo.access.IAnimationStackOwner;
import net.fensazo.access.IEntityTimeStopData;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Implements {@link IAnimationStackOwner} and stops the player animation during time stop.
 * <p>
 * The animation freezes when the owner player is time-stopped and cannot move, or when the
 * local client is time-stopped, cannot move and is not the owner. While frozen, animation
 * ticks are skipped and the frame delta passed to the animation is overridden with the
 * pre-stop tick captured in {@link IEntityTimeStopData#omega$getPreTSTick()}.
 */
@Mixin(value = AnimationStack.class, remap = false)
public class MixinAnimationStack implements IAnimationStackOwner {

    /**
     * Null until set; with no owner the animation never freezes.
     */
    @Unique private Player omega$owner;

    @Override
    public void omega$setOwner(Player player) {
        this.omega$owner = player;
    }

    @Override
    public Player omega$getOwner() {
        return this.omega$owner;
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void omega$tick(CallbackInfo ci) {
        // Skipping ticks keeps animation progress fixed for as long as the freeze holds.
        if (this.omega$shouldFreeze()) {
            ci.cancel();
        }
    }

    /**
     * Both render paths get the same substituted delta so transform and pose stay consistent while
     * frozen.
     */
    @ModifyVariable(method = "get3DTransform", at = @At("HEAD"), argsOnly = true)
    private float omega$modifyTransformDelta(float tickDelta) {
        return this.omega$getFrozenDelta(tickDelta);
    }

    @ModifyVariable(method = "setupAnim", at = @At("HEAD"), argsOnly = true)
    private float omega$modifySetupAnimDelta(float tickDelta) {
        return this.omega$getFrozenDelta(tickDelta);
    }

    @Unique
    private boolean omega$shouldFreeze() {
        if (this.omega$owner == null) return false;
        // Levels that do not implement TimeStopHandler never freeze animations.
        if (!(this.omega$owner.m_9236_() instanceof TimeStopHandler handler)) return false;
        // Case 1: the owner itself is frozen
        boolean ownerFrozen = handler.isTimeStopped(this.omega$owner)
                && !handler.canEntityMoveInTimeStop(this.omega$owner);
        if (ownerFrozen) return true;
        // Case 2: this player is a non-local player and the local client is frozen
        Minecraft mc = Minecraft.m_91087_();
        // The identity check keeps a player who can move from being frozen just because they are
        // the local client.
        return mc.f_91074_ != null
                && handler.isTimeStopped(mc.f_91074_)
                && !handler.canEntityMoveInTimeStop(mc.f_91074_)
                && mc.f_91074_ != this.omega$owner;
    }

    @Unique
    private float omega$getFrozenDelta(float currentDelta) {
        if (this.omega$shouldFreeze() && this.omega$owner instanceof IEntityTimeStopData timeData) {
            // Uses the partial tick saved before the stop, so the pose shows the frame it had at
            // that moment instead of jittering between ticks.
            return timeData.omega$getPreTSTick();
        }
        return currentDelta;
    }
}
