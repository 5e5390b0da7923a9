/*
 * Blocks the technique-switching key procedure while the entity pressing it is frozen by time
 * stop. The check is skipped when the world argument is not a TimeStopHandler.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeyChangeTechniqueOnKeyPressedProcedure.class, remap = false)
public class MixinKeyChangeTechniqueOnKeyPressedProcedure {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$preventSkillCycle(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (world instanceof TimeStopHandler handler) {
            // Cancelling at the head skips the whole procedure, so no technique change happens.
            // Entities permitted to move during the stop are unaffected.
            if (handler.isTimeStopped(entity) && !(handler.canEntityMoveInTimeStop(entity))) {
                ci.cancel();
            }
        }
    }
}
