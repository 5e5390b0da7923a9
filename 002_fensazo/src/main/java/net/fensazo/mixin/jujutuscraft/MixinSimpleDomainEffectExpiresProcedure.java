/*
 * Suppresses the simple domain expiry procedure for an entity frozen by time stop. The
 * TimeStopHandler is found through the entity's m_9236_() result.
 */
package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.SimpleDomainEffectExpiresProcedure;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SimpleDomainEffectExpiresProcedure.class, remap = false)
public class MixinSimpleDomainEffectExpiresProcedure {
    // Метод: execute(Entity entity, double amplifier)
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$execute(Entity entity, double amplifier, CallbackInfo ci) {
        // A null entity skips the check and lets expiry proceed normally.
        if (entity == null) return;
        if (entity.m_9236_() instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(entity) && !(handler.canEntityMoveInTimeStop(entity))) {
                // Cancelling means the expiry logic does not run for this call at all. This hook
                // skips it rather than postponing it.
                ci.cancel();
            }
        }
    }
}
