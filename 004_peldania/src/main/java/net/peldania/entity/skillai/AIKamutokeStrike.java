/*
 * Runs one tick of a single lightning strike. After getDelay() ticks, it plays the strike sound
 * and impact effects on the client at active tick 1. It hits an area for the owner on the server
 * at active tick 3. It is removed once activeTick passes 20. It follows the same delay and timing
 * scheme as the grand strike with smaller values, and passes isAirborne() only to the impact
 * effects.
 */
package net.peldania.entity.skillai;

import net.peldania.client.vfx.KamutokeVFX;
import net.peldania.entity.skill.KamutokeStrikeEntity;
import net.peldania.init.SoundInit;
import net.api.JJCAttackAPI;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;

public class AIKamutokeStrike {

    public static void execute(KamutokeStrikeEntity entity) {
        int delay = entity.getDelay();

        // Wait for the spawn delay
        if (entity.f_19797_ < delay) {
            return;
        }

        int activeTick = entity.f_19797_ - delay;

        // On the impact frame
        if (activeTick == 1 && entity.m_9236_().m_5776_()) {
            entity.m_9236_().m_7785_(
                    entity.m_20185_(),
                    entity.m_20186_(),
                    entity.m_20189_(),
                    SoundInit.KAMUTOKE_STRIKE.get(),
                    SoundSource.WEATHER,
                    10.0f,
                    0.9f + entity.m_9236_().m_213780_().m_188501_() * 0.2f,
                    false);

            KamutokeVFX.spawnLightningImpact(entity.m_9236_(), entity.m_20182_(), entity.isAirborne());
        }

        if (!entity.m_9236_().m_5776_()) {
            // The owner is looked up only at hit time, so if the lookup fails then, no damage or
            // block destruction happens.
            if (activeTick == 3) {
                Entity owner = null;
                if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
                    owner = GetEntityFromUUIDProcedure.execute(
                            entity.m_9236_(),
                            entity.getPersistentData().m_128461_("OWNER_UUID"));
                }

                if (owner != null) {
                    // Damage is 8 plus 1.5 per amplifier level of the owner's f_19600_ effect, so
                    // amplifier 1 gives 9.5 over a 10-block radius.
                    double damage = 8;
                    if (owner instanceof LivingEntity livingOwner
                            && livingOwner.m_21023_(MobEffects.f_19600_)) {
                        damage += livingOwner.m_21124_(MobEffects.f_19600_).m_19564_() * 1.5;
                    }
                    double radius = 10.0;

                    JJCAttackAPI.setAttackOptions(owner, 2.5, 4.0);
                    JJCAttackAPI.executeRangeAttack(
                            entity.m_9236_(),
                            entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                            owner, damage, radius, 1.5, false, false);

                    // Block destruction uses half the damage, for example 4.75 from 9.5.
                    if (entity.m_9236_().m_46469_().m_46207_(GameRules.f_46132_)) {
                        JJCAttackAPI.setBlockDestructionOptions(owner, false, false, false);
                        JJCAttackAPI.executeBlockDestruction(
                                entity.m_9236_(),
                                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                owner,
                                5,
                                damage * 0.5,
                                0.5,
                                false);
                    }
                }
            }
        }

        // Cleanup
        if (activeTick > 20) {
            if (!entity.m_9236_().m_5776_()) {
                entity.m_146870_();
            }
        }
    }
}
