/*
 * Prevents the simple domain key-press procedure from running while the pressing entity is frozen
 * by time stop. The handler comes from the world argument rather than from the entity.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.KeySimpleDomainOnKeyPressedProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeySimpleDomainOnKeyPressedProcedure.class, remap = false)
public class MixinKeySimpleDomainOnKeyPressedProcedure {
    // Метод: execute(LevelAccessor world, double x, double y, double z, Entity entity)
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$execute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (world instanceof TimeStopHandler handler) {
            // Cancelling at the head skips the procedure body entirely, so no part of the domain
            // activation runs for a frozen entity. Entities allowed to move in the stop are
            // exempt.
            if (handler.isTimeStopped(entity) && !(handler.canEntityMoveInTimeStop(entity))) {
                ci.cancel();
            }
        }
    }
}
