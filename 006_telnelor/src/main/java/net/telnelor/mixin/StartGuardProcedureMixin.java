/*
 * Wraps StartGuardProcedure.execute for DaidoKusakabeEntity. The HEAD hook removes
 * COOLDOWN_TIME_GUARD when Kusakabe is not yet guarding, and the TAIL hook then runs
 * JustGuardProcedure if GUARD is present once the original finishes. The per-thread APPLIED_GUARD
 * flag carries the HEAD decision to the TAIL hook of the same call, and TAIL removes it
 * afterwards. Other entities leave the flag false, so TAIL does nothing for them.
 */
package net.telnelor.mixin;

import net.telnelor.entity.mob.DaidoKusakabeEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.JustGuardProcedure;
import net.mcreator.jujutsucraft.procedures.StartGuardProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StartGuardProcedure.class)
public class StartGuardProcedureMixin {

    /**
     * Per-thread so calls on different threads each see their own HEAD result; withInitial
     * supplies false again after remove().
     */
    private static final ThreadLocal<Boolean> APPLIED_GUARD = ThreadLocal.withInitial(() -> false);

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void daidoBypassGuardCooldown(LevelAccessor world, Entity entity, CallbackInfo ci) {
        // Reset on every call because TAIL matches only the method's final return, so an earlier
        // return skips the cleanup and could leave true from a previous call.
        APPLIED_GUARD.set(false);

        if (entity instanceof DaidoKusakabeEntity daido) {
            // Only a Kusakabe without GUARD qualifies; one already guarding keeps its cooldown
            // effect and gets no just-guard from TAIL.
            if (!daido.m_9236_().m_5776_() && !daido.m_21023_(JujutsucraftModMobEffects.GUARD.get())) {
                // Strip the guard cooldown before the original procedure runs
                if (daido.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get())) {
                    daido.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get());
                }
                // Set even when no cooldown was present, since the flag records that Kusakabe
                // entered unguarded, not that anything was removed.
                APPLIED_GUARD.set(true);
            }
        }
    }

    @Inject(method = "execute", at = @At("TAIL"), remap = false)
    private static void daidoUpgradeToPerfectGuard(LevelAccessor world, Entity entity, CallbackInfo ci) {
        // Post-Execution: If the original code applied "GUARD",
        // immediately run the just-guard procedure as well.
        if (entity instanceof DaidoKusakabeEntity daido) {
            // Together with the GUARD check below, the just-guard follows only a guard that
            // appeared during this call.
            if (!daido.m_9236_().m_5776_() && APPLIED_GUARD.get()) {
                if (daido.m_21023_(JujutsucraftModMobEffects.GUARD.get())) {
                    JustGuardProcedure.execute(daido);
                }
            }
        }
        // Runs for every entity, Kusakabe or not.
        APPLIED_GUARD.remove(); // Clean up the thread-local value
    }
}
