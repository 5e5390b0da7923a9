/*
 * Keeps an entity frozen by time stop from starting a cursed technique by cancelling the start
 * procedure at its head. The world argument serves as the TimeStopHandler.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.StartCursedTechniqueProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StartCursedTechniqueProcedure.class, remap = false)
public class MixinStartCursedTechniqueProcedure {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$preventSkillsInTimeStop(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity entity,
            CallbackInfo ci) {
        // The hook does nothing, and the technique starts normally, if the world is not a
        // TimeStopHandler, the entity is not stopped, or the stop lets it move.
        if (world instanceof TimeStopHandler handler) {
            // Замороженная сущность не может начать технику
            if (handler.isTimeStopped(entity) && !handler.canEntityMoveInTimeStop(entity)) {
                ci.cancel();
                return;
            }
        }
    }
}
