/*
 * Pauses the per-tick effect procedure of reverse cursed technique while the affected entity is
 * frozen by time stop. The world argument serves as the TimeStopHandler.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.ReverseCursedTechniqueOnEffectActiveTickProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ReverseCursedTechniqueOnEffectActiveTickProcedure.class, remap = false)
public class MixinReverseCursedTechniqueOnEffectActiveTickProcedure {
    // Метод: execute(LevelAccessor world, double x, double y, double z, Entity entity)
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$execute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (world instanceof TimeStopHandler handler) {
            // The test is made on each call, so the procedure runs again as soon as the entity is
            // no longer stopped or gains permission to move.
            if (handler.isTimeStopped(entity) && !(handler.canEntityMoveInTimeStop(entity))) {
                ci.cancel();
            }
        }
    }
}
