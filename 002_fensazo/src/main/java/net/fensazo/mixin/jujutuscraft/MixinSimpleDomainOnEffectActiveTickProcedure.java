/*
 * Pauses the simple domain per-tick effect procedure for entities frozen by time stop. The
 * TimeStopHandler is taken from the world argument.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.SimpleDomainOnEffectActiveTickProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SimpleDomainOnEffectActiveTickProcedure.class, remap = false)
public class MixinSimpleDomainOnEffectActiveTickProcedure {
    // Метод: execute(LevelAccessor world, double x, double y, double z, Entity entity)
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$execute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (world instanceof TimeStopHandler handler) {
            // The test is made on every call, so the tick procedure runs again once the entity is
            // no longer stopped or may move. No state is kept between calls.
            if (handler.isTimeStopped(entity) && !(handler.canEntityMoveInTimeStop(entity))) {
                ci.cancel();
            }
        }
    }
}
