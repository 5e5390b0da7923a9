/*
 * Intercepts CounterProcedure.execute for DaidoKusakabeEntity only. The hook removes
 * FALLING_BLOSSOM_EMOTION and SIMPLE_DOMAIN, then grants a short GUARD followed by a just-guard.
 * It starts skill 101 with fresh counters when skill is 0.0, and finally cancels the original. Any
 * other entity falls through to the original procedure untouched. Effect changes sit behind the
 * m_5776_ check on the entity's level, while the skill data is written whatever that check
 * returns.
 */
package net.telnelor.mixin;

import net.telnelor.entity.mob.DaidoKusakabeEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.CounterProcedure;
import net.mcreator.jujutsucraft.procedures.JustGuardProcedure;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CounterProcedure.class)
public class CounterProcedureMixin {

    // Target the "execute" method
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void bypassCounterCheckForDaido(Entity counter_entity, CallbackInfo ci) {

        // Check if the entity is Kusakabe
        if (counter_entity instanceof DaidoKusakabeEntity daido) {

            // --- INTERRUPT EFFECTS ---
            if (daido.m_21023_(JujutsucraftModMobEffects.FALLING_BLOSSOM_EMOTION.get())) {
                // m_21195_ is only called for an effect when m_21023_ returns true for it, so an
                // absent effect is left alone.
                daido.m_21195_(JujutsucraftModMobEffects.FALLING_BLOSSOM_EMOTION.get());
            }
            if (daido.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())) {
                daido.m_21195_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get());
            }

            // --- APPLY GUARD ---
            if (!daido.m_9236_().m_5776_()) {
                // The MobEffectInstance arguments give GUARD a 15-tick duration at amplifier 1
                // with the ambient and visible flags off; JustGuardProcedure runs right after,
                // once GUARD is in place.
                daido.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.GUARD.get(), 15, 1, false, false));
                JustGuardProcedure.execute(daido);
            }

            // --- START SKILL 101 ---
            // Only when no skill is currently running
            if (daido.getPersistentData().m_128459_("skill") == 0.0) {

                // Writing 101 makes skill non-zero, so another counter while it is still set skips
                // this whole block and only re-guards; the skill restarts only once skill is back
                // at 0.0.
                daido.getPersistentData().m_128347_("skill", 101.0);

                // Counters
                daido.getPersistentData().m_128347_("cnt1", 7.0);
                // cnt1 starts at 7 and cnt6 at 1; the other eight counters are written as 0 so
                // none keeps a value from an earlier skill.
                daido.getPersistentData().m_128347_("cnt2", 0.0);
                daido.getPersistentData().m_128347_("cnt3", 0.0);
                daido.getPersistentData().m_128347_("cnt4", 0.0);
                daido.getPersistentData().m_128347_("cnt5", 0.0);
                daido.getPersistentData().m_128347_("cnt6", 1.0);
                daido.getPersistentData().m_128347_("cnt7", 0.0);
                daido.getPersistentData().m_128347_("cnt8", 0.0);
                daido.getPersistentData().m_128347_("cnt9", 0.0);
                daido.getPersistentData().m_128347_("cnt10", 0.0);

                // Apply Cursed Technique Effect
                if (!daido.m_9236_().m_5776_()) {
                    // CURSED_TECHNIQUE gets a duration of Integer.MAX_VALUE ticks at amplifier 0;
                    // the side check is repeated because this block sits outside the guard branch
                    // above.
                    daido.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0, false, false));
                }
            }

            // Skip the original procedure for Kusakabe
            ci.cancel();
        }
    }
}
