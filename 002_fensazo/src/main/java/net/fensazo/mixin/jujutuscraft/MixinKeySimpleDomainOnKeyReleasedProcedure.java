/*
 * Halts the simple domain key-release procedure for an entity frozen by time stop. The
 * TimeStopHandler is found through the entity's m_9236_() result.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.KeySimpleDomainOnKeyReleasedProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeySimpleDomainOnKeyReleasedProcedure.class, remap = false)
public class MixinKeySimpleDomainOnKeyReleasedProcedure {
    // Метод: execute(Entity entity)
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$execute(Entity entity, CallbackInfo ci) {
        // With a null entity the hook returns without cancelling, so the procedure still runs.
        if (entity == null) return;
        if (entity.m_9236_() instanceof TimeStopHandler handler) {
            // Frozen means stopped and not permitted to move during the stop.
            if (handler.isTimeStopped(entity) && !(handler.canEntityMoveInTimeStop(entity))) {
                ci.cancel();
            }
        }
    }
}
