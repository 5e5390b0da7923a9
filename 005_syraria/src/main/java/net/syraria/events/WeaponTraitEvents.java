/*
 * Applies weapon traits when a living entity hurts another while holding a Harpe or Durandal in
 * its main hand. A Harpe hit starts an anti-regeneration countdown in the target's persistent
 * data. While the countdown is positive, the heal handler cancels healing and the server tick
 * handler counts it down and strips the reverse cursed technique effect. A Durandal hit removes
 * guard and domain amplification and puts guard on cooldown.
 */
package net.syraria.events;

import net.syraria.init.Items;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_fate", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WeaponTraitEvents {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity attacker = null;
        // Only the direct entity is checked. A projectile is not a LivingEntity, so ranged hits
        // apply no traits even if the shooter holds the weapon.
        if (event.getSource().m_7640_() instanceof LivingEntity le) {
            attacker = le;
        }

        if (attacker != null) {
            ItemStack weapon = attacker.m_21205_();
            if (!weapon.m_41619_()) {
                applyTraits(attacker, event.getEntity(), weapon);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(net.minecraftforge.event.entity.living.LivingHealEvent event) {
        // getInt gives 0 for an absent key, so an entity never hit by a Harpe heals normally.
        if (event.getEntity().getPersistentData().m_128451_("HarpeAntiRegenTicks") > 0) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_())
            return;

        // The countdown runs on the server only, and the key stays at 0 when it finishes instead
        // of being removed. Each hit resets it to 300 rather than adding to it, so healing stays
        // blocked for 300 ticks after the last hit.
        if (entity.getPersistentData().m_128441_("HarpeAntiRegenTicks")) {
            int ticks = entity.getPersistentData().m_128451_("HarpeAntiRegenTicks");
            if (ticks > 0) {
                entity.getPersistentData().m_128405_("HarpeAntiRegenTicks", ticks - 1);

                // Continuously remove reverse cursed technique if applied
                if (entity.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get())) {
                    entity.m_21195_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get());
                }
            }
        }
    }

    public static void applyTraits(LivingEntity attacker, LivingEntity target, ItemStack weapon) {
        if (target == null)
            return;

        if (weapon.m_150930_(Items.HARPE.get())) {
            target.getPersistentData().m_128405_("HarpeAntiRegenTicks", 300); // 15 seconds
            // The hit sound plays only when the target's level is a ServerLevel.
            if (target.m_9236_() instanceof ServerLevel sl) {
                sl.m_5594_(null, target.m_20183_(),
                        net.minecraft.sounds.SoundEvents.f_12404_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 0.8f);
            }
        }

        // Durandal: Breaks 'Guard' and 'Domain Amplification'
        if (weapon.m_150930_(Items.DURANDAL.get())) {
            // brokeGuard becomes true if either effect was removed, so the cooldown is applied at
            // most once per hit even when both were present. A target with neither effect is left
            // untouched.
            boolean brokeGuard = false;
            if (target.m_21023_(JujutsucraftModMobEffects.GUARD.get())) {
                target.m_21195_(JujutsucraftModMobEffects.GUARD.get());
                brokeGuard = true;
            }
            if (target.m_21023_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get())) {
                target.m_21195_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get());
                brokeGuard = true;
            }

            // The guard cooldown lasts 300 ticks at amplifier 0, with ambient and visible both
            // false.
            if (brokeGuard) {
                // Apply guard cooldown
                target.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get(), 300, 0,
                        false, false));
                target.m_9236_().m_5594_(null, target.m_20183_(),
                        net.syraria.init.Sounds.REALITY_SHATTER.get(),
                        net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 1.0f);
            }
        }
    }
}
