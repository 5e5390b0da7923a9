/*
 * Freezes the client's reported day time while the local player stands in a time stop. On the
 * first getDayTime call inside a stop, it copies f_104838_ into omega$dayTimeActual and returns
 * that copy from then on. Once the player is outside, the flag is cleared and the vanilla value
 * returns, so the next stop captures a fresh time.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IDayTimeAccess;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.ClientLevelData.class)
public abstract class MixinClientLevelData implements IDayTimeAccess {

    @Unique
    private long omega$dayTimeActual = 0;

    @Unique
    private boolean omega$interpolating = false;

    @Override
    public long omega$getDayTimeActual() {
        return omega$dayTimeActual;
    }

    @Override
    public void omega$setDayTimeActual(long time) {
        this.omega$dayTimeActual = time;
    }

    @Override
    public boolean omega$isTimeStopInterpolating() {
        return omega$interpolating;
    }

    @Override
    public void omega$setTimeStopInterpolating(boolean interpolating) {
        this.omega$interpolating = interpolating;
    }

    @Shadow
    public abstract long m_6792_();

    @Shadow
    public abstract void m_104863_(long pNewDayTime);

    @Shadow
    private long f_104838_;

    @Override
    public long omega$getMinecraftDayTime() {
        return f_104838_;
    }

    @Inject(method = "getDayTime", at = @At("HEAD"), cancellable = true)
    private void omega$freezeDayTime(CallbackInfoReturnable<Long> cir) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // With no player, or a level that is not a TimeStopHandler, getDayTime is left unchanged.
        if (player != null && mc.f_91073_ instanceof TimeStopHandler handler) {
            boolean insideTimeStop = handler.isTimeStopped(player);

            if (insideTimeStop) {
                if (!omega$interpolating) {
                    omega$dayTimeActual = f_104838_;
                    omega$interpolating = true;
                }
                cir.setReturnValue(omega$dayTimeActual);
            } else if (omega$interpolating) {
                omega$interpolating = false;
            }
        }
    }
}
