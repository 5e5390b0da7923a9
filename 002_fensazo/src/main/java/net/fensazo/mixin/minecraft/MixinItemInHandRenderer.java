/*
 * Stops the first-person hand view from reacting while the local player is in stopped time. Both
 * hooks read the player and the level through the shadowed Minecraft field. They do nothing when
 * there is no player, when the level is not a TimeStopHandler, or when the player is not
 * time-stopped.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public class MixinItemInHandRenderer {
    @Shadow
    private float f_109302_;

    @Shadow
    private float f_109304_;

    @Shadow
    private float f_109303_;

    @Shadow
    private float f_109305_;

    @Shadow
    private ItemStack f_109300_;

    @Shadow
    private ItemStack f_109301_;

    @Shadow
    @Final
    private Minecraft f_109299_;

    @Inject(method = "itemUsed", at = @At("HEAD"), cancellable = true)
    public void omega$preventUseDip(InteractionHand hand, CallbackInfo ci) {
        // Cancels itemUsed for any time-stopped player, whether or not that player can move.
        if (f_109299_.f_91074_ != null) {
            if (f_109299_.f_91073_ instanceof TimeStopHandler handler && handler.isTimeStopped(f_109299_.f_91074_))
                ci.cancel();
        }
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    public void omega$tick(CallbackInfo ci) {
        if (f_109299_.f_91074_ != null) {
            if (f_109299_.f_91073_ instanceof TimeStopHandler handler && handler.isTimeStopped(f_109299_.f_91074_)) {
                // For a frozen player, f_109303_ is copied into f_109302_ and f_109305_ into
                // f_109304_. The rest of tick is then skipped, so these values stop changing
                // between ticks.
                if (!handler.canEntityMoveInTimeStop(f_109299_.f_91074_)) {
                    this.f_109302_ = this.f_109303_;
                    this.f_109304_ = this.f_109305_;
                    ci.cancel();
                } else {
                    // A player who can move does not cancel tick. The two stacks are set from the
                    // player's m_21205_ and m_21206_ results before tick's own code runs.
                    this.f_109300_ = f_109299_.f_91074_.m_21205_();
                    this.f_109301_ = f_109299_.f_91074_.m_21206_();
                }
            }
        }
    }
}
