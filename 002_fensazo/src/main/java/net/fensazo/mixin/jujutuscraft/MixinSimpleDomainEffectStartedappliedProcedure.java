/*
 * Blocks the procedure that runs when the simple domain effect is started or applied, as long as
 * the target entity is frozen by time stop. The world argument supplies the TimeStopHandler.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.SimpleDomainEffectStartedappliedProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SimpleDomainEffectStartedappliedProcedure.class, remap = false)
public class MixinSimpleDomainEffectStartedappliedProcedure {
    // Метод: execute(LevelAccessor world, double x, double y, double z, Entity entity)
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$execute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (world instanceof TimeStopHandler handler) {
            // An entity allowed to move in the stop, or a world that is not a TimeStopHandler,
            // lets the start logic run untouched.
            if (handler.isTimeStopped(entity) && !(handler.canEntityMoveInTimeStop(entity))) {
                ci.cancel();
            }
        }
    }
}
