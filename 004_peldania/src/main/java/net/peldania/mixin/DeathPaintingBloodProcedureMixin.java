/*
 * Replaces each active tick of the death-painting blood effect for entities that count as immune,
 * and lets the original procedure run for all others. Immunity comes from an ordered chain of
 * checks on entity type, the Modulo Yuji effect, a persistent tag written when a non-sorcerer eats
 * the finger, a mob technique tag, and a player's technique slots or body item. For immune
 * entities the tick may remove the effect, lift its amplifier to match Strength, and reapply short
 * buffs in place of the original behaviour.
 */
package net.peldania.mixin;

import net.peldania.entity.mob.ModuloYujiEntity;
import net.peldania.entity.mob.voidgenerals.IrionAlmiEntity;
import net.peldania.init.ItemInit;
import net.peldania.init.MobPotionsInit;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.DeathPaintingBloodOnEffectActiveTickProcedure;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import net.peldania.technique.almi.AlmiTechnique;
import net.peldania.technique.moduloyuji.ModuloYujiBloodTechnique;
import net.peldania.technique.moduloyuji.ModuloYujiTechnique;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DeathPaintingBloodOnEffectActiveTickProcedure.class, remap = false)
public class DeathPaintingBloodProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(LevelAccessor world, Entity entity, CallbackInfo ci) {
        if (entity instanceof LivingEntity living && living.m_6084_()) {
            // Without the effect the method returns uncancelled, so the original procedure still
            // runs.
            if (!living.m_21023_(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get())) {
                // Only act while the effect is active
                return;
            }
            // Check for our custom immunity conditions
            if (isCustomImmuneAndBeneficiary(living)) {
                // Cancelling happens before the null check, so a missing instance ends the tick
                // with neither procedure acting.
                ci.cancel(); // Skip the original procedure

                MobEffectInstance activeBlood = living.m_21124_(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get());
                if (activeBlood == null)
                    return;
                // Level is the effect amplifier and tick its remaining duration, which is reused
                // when the effect is re-added.
                double level = activeBlood.m_19564_();
                int tick = activeBlood.m_19557_();

                // Level 0 removes the effect
                if (level == 0) {
                    // The finger procedure applies amplifier count minus one, so an eater holding
                    // a single finger loses the effect here on the next tick.
                    living.m_21195_(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get());
                    return;
                }

                // Unstable or Domain Amplification removes the effect
                if (living.m_21023_(JujutsucraftModMobEffects.UNSTABLE.get())
                        || living.m_21023_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get())) {
                    living.m_21195_(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get());
                    return;
                }

                // Raise the effect level to at least the Strength amplifier + 1
                int strengthAmp = 0;
                if (living.m_21023_(MobEffects.f_19600_)) {
                    strengthAmp = living.m_21124_(MobEffects.f_19600_).m_19564_();
                }

                // Example: Strength amplifier 2 and blood level 1 gives 1 < 3, so the effect is
                // replaced by amplifier 3 with the same remaining duration; without Strength any
                // level reaching here is already at least 1, so nothing changes.
                if (level < strengthAmp + 1) {
                    living.m_21195_(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get());
                    // Removal runs on both sides, but the re-add happens only off the client.
                    if (!living.m_9236_().m_5776_())
                        living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get(), tick,
                                strengthAmp + 1));
                }

                // Buffs
                if (!living.m_9236_().m_5776_()) {
                    // The 2-tick buffs lapse unless renewed each tick; the third lasts 219 ticks.
                    // All are applied with hidden particles.
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 2, 2, false, false));
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 2, 1, false, false));
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 219, 0, false, false));
                }
            }
        }
    }

    /**
     * Checks run in order and the first match returns true; the mob tag and player checks compare
     * against the IDs of three techniques.
     */
    private static boolean isCustomImmuneAndBeneficiary(LivingEntity living) {
        // 0. Always exclude Modulo Yuji and Irion Almi entities specifically
        if (living instanceof ModuloYujiEntity || living instanceof IrionAlmiEntity) {
            return true;
        }

        // 1. Modulo Yuji effect
        if (living.m_21023_(MobPotionsInit.MODULO_YUJI.get())) {
            return true; // Always protected if they have the effect
        }

        // 2. Weaker Modulo Yuji tag
        if (living.getPersistentData().m_128471_("anomalies_jjk.weaker_modulo")) {
            return true;
        }

        // 3. MobCurseTechnique tag
        double mobCT = living.getPersistentData().m_128459_("MobCurseTechnique");
        if (mobCT == ModuloYujiTechnique.TECHNIQUE_ID || mobCT == ModuloYujiBloodTechnique.TECHNIQUE_ID || mobCT == AlmiTechnique.TECHNIQUE_ID) {
            return true;
        }

        // 4. Player Immunity Check (CursedTechnique IDs or BodyItem)
        if (living instanceof Player player) {
            final var capOpt = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null);
            // An absent capability gives null, which skips the player checks and falls through to
            // false.
            JujutsucraftModVariables.PlayerVariables vars = capOpt.orElse(null);
            if (vars != null) {
                if (vars.PlayerCurseTechnique == ModuloYujiTechnique.TECHNIQUE_ID || vars.PlayerCurseTechnique2 == ModuloYujiTechnique.TECHNIQUE_ID ||
                        vars.PlayerCurseTechnique == ModuloYujiBloodTechnique.TECHNIQUE_ID || vars.PlayerCurseTechnique2 == ModuloYujiBloodTechnique.TECHNIQUE_ID ||
                        vars.PlayerCurseTechnique == AlmiTechnique.TECHNIQUE_ID || vars.PlayerCurseTechnique2 == AlmiTechnique.TECHNIQUE_ID) {
                    return true;
                }

                ItemStack bodyItem = vars.BodyItem;
                // Any finger stack counts, whatever its size.
                if (bodyItem != null && bodyItem.m_41720_() == ItemInit.MODULO_YUJI_FINGER.get()) {
                    return true;
                }
            }
        }

        return false;
    }
}
