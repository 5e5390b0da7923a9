/*
 * Locks the local player's controls while the time-stop handler reports them stopped and unable to
 * move. In aiStep, the movement input is cleared right after the tutorial has been given it, and
 * at the head of each tick m_5810_ is called when m_6117_ returns true.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public class MixinLocalPlayer {

    @Shadow public Input f_108618_;
    @Shadow @Final protected Minecraft f_108619_;

    /**
     * Injecting after Tutorial.onInput means the tutorial still receives the unmodified input, and
     * the rest of aiStep reads the cleared fields.
     */
    @Inject(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/tutorial/Tutorial;onInput(Lnet/minecraft/client/player/Input;)V", shift = At.Shift.AFTER))
    private void omega$freezeInputs(CallbackInfo ci) {
        if (this.f_108619_.f_91073_ instanceof TimeStopHandler handler) {
            LocalPlayer player = (LocalPlayer) (Object) this;
            if (handler.isTimeStopped(player) && !handler.canEntityMoveInTimeStop(player)) {
                // Two float inputs are set to zero and six boolean inputs to false.
                this.f_108618_.f_108567_ = 0.0F;
                this.f_108618_.f_108566_ = 0.0F;
                this.f_108618_.f_108572_ = false;
                this.f_108618_.f_108573_ = false;
                this.f_108618_.f_108568_ = false;
                this.f_108618_.f_108569_ = false;
                this.f_108618_.f_108570_ = false;
                this.f_108618_.f_108571_ = false;
            }
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void omega$tick(CallbackInfo ci) {
        if (this.f_108619_.f_91073_ instanceof TimeStopHandler handler) {
            LocalPlayer player = (LocalPlayer) (Object) this;
            if (handler.isTimeStopped(player) && !handler.canEntityMoveInTimeStop(player)) {
                // m_5810_ is called only when m_6117_ reports true, and is skipped otherwise.
                if (player.m_6117_()) {
                    player.m_5810_();
                }
            }
        }
    }
}
