/*
 * Adds combat hooks keyed on persistent-data tags. onLivingHurt first checks a reward rule: a
 * TERRIFIED target that survives a hit from a HeianSukunaEntity loses the effect, hears a chant
 * and gains three effects. It then adds to a slashed-dust counter on the target, depending on what
 * dealt the hit. onLivingTick keeps every entity whose class name contains EntitySkull at the
 * height of a nearby Malevolent Shrine entity that matches its owner UUID and NameRanged_ranged
 * value. Both handlers return early when m_9236_().m_5776_() is true for their entity.
 */
package net.peldania.event;

import java.util.List;

import net.peldania.entity.mob.HeianSukunaEntity;
import net.peldania.entity.skill.DismantleEntity;
import net.peldania.entity.skill.DismantleNetEntity;
import net.peldania.init.MobPotionsInit;
import net.api.util.ChantHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.peldania.technique.moduloyuji.ModuloYujiTechnique;
import net.peldania.technique.shrine.HeianSukunaTechnique;

@Mod.EventBusSubscriber(modid = "anomalies_jjk", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CombatEventHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target == null || target.m_9236_().m_5776_()) return;

        // 1. Terror Mechanic Evaluation
        Entity directSource = event.getSource().m_7640_();
        Entity trueAttacker = event.getSource().m_7639_();
        // The reward test uses trueAttacker (m_7639_), not directSource (m_7640_), and also needs
        // the TERRIFIED effect on the target.
        if (target.m_21023_(MobPotionsInit.TERRIFIED.get()) && (trueAttacker instanceof HeianSukunaEntity)) {
            HeianSukunaEntity sukuna = (HeianSukunaEntity) trueAttacker;
            // Survival is judged from current health minus the event amount. With 10 health, a
            // 4-damage hit leaves 6 and the reward fires; a 10-damage hit leaves 0 and it does
            // not.
            float postDamageHealth = target.m_21223_() - event.getAmount();
            if (postDamageHealth > 0.0f) {
                target.m_21195_(MobPotionsInit.TERRIFIED.get());
                // Sukuna speaks
                ChantHelper.broadcastChant(sukuna, "anomalies_jjk.sukuna.deemed_worthy", 0x8B0000, 1.0f);
                ChantHelper.broadcastMangaBubble(sukuna, "Splendid! You are worthy.", 60);
                // Reward
                target.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 600, 2));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));
                target.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.ZONE.get(), 600, 0));
            }
        }

        // 2. Slashed Dust Target Collection
        double dustToAdd = 0.0;
        if (directSource instanceof DismantleEntity) {
            dustToAdd = 2.0;
        } else if (directSource instanceof DismantleNetEntity) {
            dustToAdd = 1.0;
        } else if (trueAttacker instanceof HeianSukunaEntity) {
            dustToAdd = 1.5;
        } else if (trueAttacker instanceof LivingEntity) {
            LivingEntity attacker = (LivingEntity) trueAttacker;
            double techniqueId = attacker.getPersistentData().m_128459_("MobCurseTechnique");
            if (techniqueId == HeianSukunaTechnique.TECHNIQUE_ID) {
                dustToAdd = 1.5;
            }
            if (techniqueId == ModuloYujiTechnique.TECHNIQUE_ID) {
                dustToAdd = 1.5;
            }
        }
        if (dustToAdd > 0.0) {
            double currentDust = target.getPersistentData().m_128459_("anomalies_jjk.slashed_dust_count");
            // The count is capped at 100, so a stored 99.0 plus a Dismantle hit of 2.0 is saved as
            // 100.0, not 101.0.
            double newDust = Math.min(100.0, currentDust + dustToAdd);
            target.getPersistentData().m_128347_("anomalies_jjk.slashed_dust_count", newDust);
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_()) return;

        // 1. Snap skull entities to the height of their parent Malevolent Shrine
        if (entity.getClass().getSimpleName().contains("EntitySkull")) {
            entity.m_20242_(true);
            entity.f_19789_ = 0.0f;

            CompoundTag nbt = entity.getPersistentData();
            double nameRanged = nbt.m_128459_("NameRanged_ranged");
            String ownerUuid = nbt.m_128461_("OWNER_UUID");

            // Without an owner UUID there is no shrine to match, so only the two settings above
            // are applied to the skull.
            if (!ownerUuid.isEmpty()) {
                // Search for parent Malevolent Shrine
                List<Entity> shrines = entity.m_9236_().m_6249_(entity, entity.m_20191_().m_82400_(40.0), e -> {
                    return e.getClass().getSimpleName().contains("MalevolentShrine") &&
                            ownerUuid.equals(e.getPersistentData().m_128461_("OWNER_UUID")) &&
                            nameRanged == e.getPersistentData().m_128459_("NameRanged_ranged");
                });
                if (!shrines.isEmpty()) {
                    // If more than one shrine matches, the first one in the returned list decides
                    // the height.
                    Entity parentShrine = shrines.get(0);
                    // The 0.01 tolerance skips the move once the skull is level. When it does
                    // move, vertical velocity is set to zero while x and z motion are kept.
                    if (Math.abs(entity.m_20186_() - parentShrine.m_20186_()) > 0.01) {
                        entity.m_6021_(entity.m_20185_(), parentShrine.m_20186_(), entity.m_20189_());
                        entity.m_20334_(entity.m_20184_().f_82479_, 0.0, entity.m_20184_().f_82481_);
                    }
                }
            }
        }
    }

}
