/*
 * Stops the reverse cursed technique key-press procedure for an entity frozen by time stop. Only
 * the entity is passed in, so the TimeStopHandler is taken from the entity's m_9236_() result.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyPressedProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeyReverseCursedTechniqueOnKeyPressedProcedure.class, remap = false)
public class MixinKeyReverseCursedTechniqueOnKeyPressedProcedure {
    // Метод: execute(Entity entity)
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$execute(Entity entity, CallbackInfo ci) {
        // A null entity leaves the procedure to run as usual, and the handler lookup is never
        // reached.
        if (entity == null) return;
        if (entity.m_9236_() instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(entity) && !(handler.canEntityMoveInTimeStop(entity))) {
                ci.cancel();
            }
        }
    }
}
