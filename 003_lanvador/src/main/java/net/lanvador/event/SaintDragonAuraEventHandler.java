/*
 * Forge-bus listeners that drive SaintDragonBattleAura. Each living tick runs its passive logic,
 * except when the level's m_5776_ is true. Incoming hits on an aura holder are stopped at two
 * stages: at the attack event the hit is redirected through performParryRedirection and cancelled,
 * and at the hurt event the amount is zeroed and cancelled. Both damage handlers use the same
 * conditions, built on isPhysicalDamage and a non-null attacker other than the defender.
 */
package net.lanvador.event;

import net.lanvador.technique.dragongod.skill.SaintDragonBattleAura;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_mushoku")
public class SaintDragonAuraEventHandler {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Returns before tickPassive whenever the level's m_5776_ is true, so the passive logic
        // runs on one side only.
        if (entity == null || entity.m_9236_().m_5776_()) return;
        SaintDragonBattleAura.tickPassive(entity.m_9236_(), entity);
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity defender = event.getEntity();
        DamageSource source = event.getSource();
        if (defender == null || source == null) return;
        if (SaintDragonBattleAura.hasBattleAura(defender)) {
            // Prefers m_7639_ and falls back to m_7640_ when it is null; if both are null the
            // attacker stays null and the hit is not intercepted.
            Entity attacker = source.m_7639_() != null ? source.m_7639_() : source.m_7640_();
            // Because the last term repeats the enclosing hasBattleAura check, isGuarding is true
            // for every defender that reaches this line, so the GUARD effect, the guard flag and
            // m_6144_ do not change the outcome here.
            boolean isGuarding = defender.m_21023_(JujutsucraftModMobEffects.GUARD.get())
                    || defender.getPersistentData().m_128471_("guard")
                    || defender.m_6144_()
                    || SaintDragonBattleAura.hasBattleAura(defender);
            // A source whose attacker is the defender itself falls through and is processed as
            // usual.
            if (isGuarding && isPhysicalDamage(source) && attacker != null && attacker != defender) {
                SaintDragonBattleAura.performParryRedirection(defender.m_9236_(), defender, attacker);
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity defender = event.getEntity();
        DamageSource source = event.getSource();
        if (defender == null || source == null) return;
        if (SaintDragonBattleAura.hasBattleAura(defender)) {
            Entity attacker = source.m_7639_() != null ? source.m_7639_() : source.m_7640_();
            boolean isGuarding = defender.m_21023_(JujutsucraftModMobEffects.GUARD.get())
                    || defender.getPersistentData().m_128471_("guard")
                    || defender.m_6144_()
                    || SaintDragonBattleAura.hasBattleAura(defender);
            // This stage does not redirect; it only blanks matching damage that reaches the hurt
            // event.
            if (isGuarding && isPhysicalDamage(source) && attacker != null && attacker != defender) {
                // The amount is set to 0 before cancelling, so even listeners that receive
                // cancelled events see no damage.
                event.setAmount(0);
                event.setCanceled(true);
            }
        }
    }

    /**
     * Exact matches cover the mob, player, generic, arrow and trident ids, and substring checks
     * accept any id containing curse, attack, slash or punch; for example curse_slash passes
     * through contains("curse"), while lava fails every test.
     */
    private static boolean isPhysicalDamage(DamageSource source) {
        String msgId = source.m_19385_();
        return msgId.equals("mob")
                || msgId.equals("player")
                || msgId.equals("generic")
                || msgId.equals("arrow")
                || msgId.equals("trident")
                || msgId.contains("curse")
                || msgId.contains("attack")
                || msgId.contains("slash")
                || msgId.contains("punch");
    }
}
