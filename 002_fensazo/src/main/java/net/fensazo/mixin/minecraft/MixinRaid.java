/*
 * Pauses a raid while its stored position lies in stopped time. The raid's shadowed ServerLevel
 * must implement TimeStopHandler, and the check uses the position overload of isTimeStopped rather
 * than any entity. Cancelling at the head skips the whole tick until the position is free again.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.raid.Raid;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Raid.class)
public class MixinRaid {
    @Shadow @Final private ServerLevel f_37675_;
    @Shadow private BlockPos f_37674_;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void omega$tick(CallbackInfo ci) {
        if (f_37675_ instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(f_37674_)) {
                ci.cancel(); // stops the raid from spawning new mobs or updating bossbar
            }
        }
    }
}
