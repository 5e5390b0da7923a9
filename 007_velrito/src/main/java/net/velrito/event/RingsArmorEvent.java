/*
 * Server and client handlers that grant perks to entities wearing the rings chestplate or holding
 * the agility-and-reflexes effect. They reshape effects from the jujutsucraft library: back-step
 * cooldown, guard cooldown, fatigue, guard and stun. Each effect change removes the current
 * instance and adds a rebuilt one. State between ticks and events lives in persistent NBT
 * integers. The tick handler ramps RingsGlowTicks and keeps last tick's value in
 * PrevRingsGlowTicks. It also arms EvasiveStrikeTicks, which the attack handler reads and clears.
 */
package net.velrito.event;

import net.velrito.init.VelriToEffects;
import net.velrito.init.VelriToItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.JustGuardProcedure;
import net.mcreator.jujutsucraft.procedures.LogicJustGuardProcedure;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_shinka", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RingsArmorEvent {

    /**
     * Only the chest slot is checked; a null entity yields false, so callers need no null check of
     * their own.
     */
    private static boolean isWearingRingsArmor(LivingEntity entity) {
        if (entity == null) return false;
        return entity.m_6844_(EquipmentSlot.CHEST).m_41720_() == VelriToItems.RINGS_ARMOR.get();
    }

    /**
     * Runs at HIGHEST priority on every jump and caps the back-step cooldown amplifier. For
     * example, level 5 with 60 ticks left becomes level 3 with the same 60 ticks and flags; levels
     * 0 to 3 are left alone.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityBackstepJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null) return;
        if (!isWearingRingsArmor(entity)) return;

        if (entity.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get())) {
            MobEffectInstance effect = entity.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get());
            if (effect != null && effect.m_19564_() >= 4) {
                // Removal comes first because vanilla effect merging keeps the higher amplifier,
                // so re-adding a lower level over the old one would not take.
                entity.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get());
                entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get(), effect.m_19557_(), 3, effect.m_19571_(), effect.m_19572_()));
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity defender = event.getEntity();
        Entity sourceAttacker = event.getSource().m_7639_();

        if (defender == null) return;

        // Needs both agility and a level-0 guard; the just-guard procedure is then forced on about
        // 30% of incoming attacks.
        if (defender.m_21023_(VelriToEffects.AGILITY_AND_REFLEXES.get()) && defender.m_21023_(JujutsucraftModMobEffects.GUARD.get())) {
            MobEffectInstance guardEffect = defender.m_21124_(JujutsucraftModMobEffects.GUARD.get());
            if (guardEffect != null && guardEffect.m_19564_() == 0) {
                // nextFloat returns a value in [0, 1), so values below 0.3 give the 30% chance.
                if (defender.m_217043_().m_188501_() < 0.3f) {
                    JustGuardProcedure.execute(defender);
                }
            }
        }

        // Only living attackers can be stunned. When the just-guard check succeeds and the
        // defender has the rings or agility, the attacker gets a 30-tick, level-1 stun with
        // particles hidden.
        if (sourceAttacker instanceof LivingEntity livingAttacker) {
            if (LogicJustGuardProcedure.execute(defender)) {
                boolean deservesStun = isWearingRingsArmor(defender) || defender.m_21023_(VelriToEffects.AGILITY_AND_REFLEXES.get());

                if (deservesStun) {
                    livingAttacker.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.STUN.get(), 30, 1, false, false));
                }
            }
        }

        if (sourceAttacker instanceof LivingEntity attackerLiving) {
            // A positive EvasiveStrikeTicks on the attacker means its window from the tick handler
            // is open; the next hit on a living defender stuns it for 20 ticks.
            if (attackerLiving.getPersistentData().m_128451_("EvasiveStrikeTicks") > 0 && defender.m_6084_()) {
                defender.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.STUN.get(), 20, 0, false, false));
                // Removing the key makes each 40-tick window stun at most once.
                attackerLiving.getPersistentData().m_128473_("EvasiveStrikeTicks");
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null) return;

        // Runs on both sides before the client check. The old value is stored before the update,
        // so both this tick's and last tick's glow counts are readable.
        int currentTicks = entity.getPersistentData().m_128451_("RingsGlowTicks");
        entity.getPersistentData().m_128405_("PrevRingsGlowTicks", currentTicks);

        if (isWearingRingsArmor(entity) && entity.m_21023_(JujutsucraftModMobEffects.GUARD.get())) {
            // Climbs by 1 per tick while guarding in the rings, up to 10, and falls by 1 per tick
            // otherwise, down to 0.
            if (currentTicks < 10) {
                entity.getPersistentData().m_128405_("RingsGlowTicks", currentTicks + 1);
            }
        } else {
            if (currentTicks > 0) {
                entity.getPersistentData().m_128405_("RingsGlowTicks", currentTicks - 1);
            }
        }

        // Everything below changes effects or capabilities and runs on the server only.
        if (!entity.m_9236_().m_5776_()) {
            int evasiveTicks = entity.getPersistentData().m_128451_("EvasiveStrikeTicks");
            if (evasiveTicks > 0) {
                entity.getPersistentData().m_128405_("EvasiveStrikeTicks", evasiveTicks - 1);
            }

            boolean hasRings = isWearingRingsArmor(entity);
            boolean hasAgile = entity.m_21023_(VelriToEffects.AGILITY_AND_REFLEXES.get());

            if (hasRings || hasAgile) {

                if (entity.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get())) {
                    MobEffectInstance backstepInstance = entity.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get());
                    if (backstepInstance != null) {
                        // Each tick that the back-step cooldown still has 98 or more ticks left,
                        // agility refreshes a 40-tick, level-1 vanilla effect and reopens the
                        // 40-tick evasive strike window.
                        if (hasAgile && backstepInstance.m_19557_() >= 98) {
                            entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 1, false, false));
                            entity.getPersistentData().m_128405_("EvasiveStrikeTicks", 40);
                        }

                        // Strips 2 extra ticks per tick on top of the normal countdown, for
                        // example from 10 to 8. The more-than-2 guard keeps the rebuilt duration
                        // positive.
                        if (backstepInstance.m_19557_() > 2) {
                            entity.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get());
                            entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get(), backstepInstance.m_19557_() - 2, backstepInstance.m_19564_(), backstepInstance.m_19571_(), backstepInstance.m_19572_()));
                        }
                    }
                }

                if (entity.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get())) {
                    MobEffectInstance effect = entity.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get());
                    if (effect != null && effect.m_19557_() > 2) {
                        // The rings give 2 ticks of extra decay per tick; agility alone gives 1.
                        // Math.max keeps at least 1 tick.
                        int decayAmt = hasRings ? 2 : 1;
                        entity.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get());
                        entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get(), Math.max(1, effect.m_19557_() - decayAmt), effect.m_19564_(), effect.m_19571_(), effect.m_19572_()));
                    }
                }

                if (entity.m_21023_(JujutsucraftModMobEffects.FATIGUE.get())) {
                    MobEffectInstance effect = entity.m_21124_(JujutsucraftModMobEffects.FATIGUE.get());
                    if (effect != null && effect.m_19557_() > 5) {
                        // The decay values add up: rings 5, agility 3, both 8. With both, 20 ticks
                        // become 12, while 7 ticks give max(1, -1) = 1.
                        int decayAmt = 0;
                        if (hasRings) decayAmt += 5;
                        if (hasAgile) decayAmt += 3;
                        entity.m_21195_(JujutsucraftModMobEffects.FATIGUE.get());
                        entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.FATIGUE.get(), Math.max(1, effect.m_19557_() - decayAmt), effect.m_19564_(), effect.m_19571_(), effect.m_19572_()));
                    }
                }

                if (hasAgile && entity instanceof Player player) {
                    if (player.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get())) {
                        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                            JujutsucraftModVariables.PlayerVariables cap = capability;
                            // Adds 3 curse power per server tick. Math.min also pulls the value
                            // down to PlayerCursePowerFormer if it was already above it.
                            cap.PlayerCursePower = Math.min(cap.PlayerCursePower + 3.0, cap.PlayerCursePowerFormer);
                        });
                    }
                }
            }
        }
    }
}
