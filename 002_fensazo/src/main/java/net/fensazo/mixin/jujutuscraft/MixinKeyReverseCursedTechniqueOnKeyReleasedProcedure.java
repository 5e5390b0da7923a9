/*
 * Stops the reverse cursed technique key-release procedure while its entity is frozen by time
 * stop. Since no world is passed, the TimeStopHandler is read from the entity's m_9236_() result.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyReleasedProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeyReverseCursedTechniqueOnKeyReleasedProcedure.class, remap = false)
public class MixinKeyReverseCursedTechniqueOnKeyReleasedProcedure {
    // Метод: execute(Entity entity)
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$execute(Entity entity, CallbackInfo ci) {
        if (entity == null) return;
        if (entity.m_9236_() instanceof TimeStopHandler handler) {
            // Both conditions are needed. A stopped entity that may still move releases normally,
            // as does any entity whose m_9236_() is not a TimeStopHandler.
            if (handler.isTimeStopped(entity) && !(handler.canEntityMoveInTimeStop(entity))) {
                ci.cancel();
            }
        }
    }
}
