/*
 * Takes over EntityAutoGuardProcedure.execute for DaidoKusakabeEntity whenever a source entity is
 * given and the level's m_5776_ check is false. In that case it calls StartGuardProcedure, calls
 * JustGuardProcedure if GUARD is then present, and cancels the original. Other entities, or
 * Kusakabe with no source, run the original unchanged.
 */
package net.telnelor.mixin;

import net.telnelor.entity.mob.DaidoKusakabeEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.EntityAutoGuardProcedure;
import net.mcreator.jujutsucraft.procedures.JustGuardProcedure;
import net.mcreator.jujutsucraft.procedures.StartGuardProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityAutoGuardProcedure.class)
public class EntityAutoGuardProcedureMixin {

    // Inject at HEAD so we can cancel the engine's logic before it messes with the guard
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void daidoAlwaysAutoGuard(LevelAccessor world, Entity entity, Entity sourceentity, CallbackInfo ci) {

        if (entity instanceof DaidoKusakabeEntity daido) {

            // A null sourceentity or a true m_5776_ result skips both the guard and the cancel, so
            // the original procedure still runs for Kusakabe in that case.
            if (sourceentity != null && !daido.m_9236_().m_5776_()) {
                // While CURSED_TECHNIQUE or STUN is active no guard is started, yet the cancel
                // below still applies, so the original gets no chance to guard either.
                if (!daido.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())
                        && !daido.m_21023_(JujutsucraftModMobEffects.STUN.get())) {

                    // FORCE GUARD START
                    StartGuardProcedure.execute(world, daido);

                    // AUTO BLOCK
                    if (daido.m_21023_(JujutsucraftModMobEffects.GUARD.get())) {
                        // StartGuardProcedureMixin's TAIL hook runs JustGuardProcedure inside the
                        // StartGuard call when its flag was set, so in that case
                        // JustGuardProcedure runs a second time here.
                        JustGuardProcedure.execute(daido);
                    }

                }

                // Cancel the engine procedure for Kusakabe
                ci.cancel();
            }
        }
    }
}
