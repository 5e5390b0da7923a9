/*
 * Suppresses the charge-particle procedure for an entity frozen by time stop. The stop state comes
 * from the world argument, which must itself be a TimeStopHandler; otherwise the procedure runs
 * unchanged.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.ChargeParticleProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ChargeParticleProcedure.class, remap = false)
public class MixinChargeParticleProcedure {
    // Метод: execute(LevelAccessor world, Entity entity, double mode)
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$cancelParticles(LevelAccessor world, Entity entity, double mode, CallbackInfo ci) {
        if (entity == null) return;
        if (world instanceof TimeStopHandler handler) {
            // Entities that are stopped but allowed to move keep their particles. A null entity
            // returns early and never cancels.
            if (handler.isTimeStopped(entity) && !(handler.canEntityMoveInTimeStop(entity))) {
                ci.cancel();
            }
        }
    }
}
