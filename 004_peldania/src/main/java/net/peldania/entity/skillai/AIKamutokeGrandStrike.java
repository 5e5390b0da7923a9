/*
 * Runs one tick of a large lightning strike that waits getDelay() ticks and then counts activeTick
 * from zero. On active tick 1 the client plays the strike sound and impact effects. When
 * isFusion() is true, the sound is louder and lower-pitched and a second impact is spawned 8
 * blocks up. On active tick 3 the server resolves the owner and applies one area hit, plus block
 * destruction when f_46132_ is on. The entity is removed once activeTick passes 30.
 */
package net.peldania.entity.skillai;

import net.peldania.client.vfx.KamutokeVFX;
import net.peldania.entity.skill.KamutokeGrandStrikeEntity;
import net.peldania.init.SoundInit;
import net.api.JJCAttackAPI;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;

public class AIKamutokeGrandStrike {

    public static void execute(KamutokeGrandStrikeEntity entity) {
        int delay = entity.getDelay();

        // Before the delay ends, nothing runs, not even the cleanup below.
        if (entity.f_19797_ < delay) {
            return;
        }

        // Example: with delay 10, the effects play on tick 11, the hit lands on tick 13, and
        // removal comes on tick 41.
        int activeTick = entity.f_19797_ - delay;

        if (activeTick == 1 && entity.m_9236_().m_5776_()) {
            if (entity.isFusion()) {
                // Pitch here is 0.4 to 0.5, against 0.6 to 0.7 in the other branch, from a random
                // float in [0, 1) scaled by 0.1.
                entity.m_9236_().m_7785_(
                        entity.m_20185_(),
                        entity.m_20186_(),
                        entity.m_20189_(),
                        SoundInit.KAMUTOKE_STRIKE.get(),
                        SoundSource.WEATHER,
                        30.0f,
                        0.4f + entity.m_9236_().m_213780_().m_188501_() * 0.1f,
                        false);

                KamutokeVFX.spawnGrandLightningImpact(entity.m_9236_(), entity.m_20182_(), false);
                KamutokeVFX.spawnGrandLightningImpact(entity.m_9236_(), entity.m_20182_().m_82520_(0, 8.0, 0), true);
            } else {
                entity.m_9236_().m_7785_(
                        entity.m_20185_(),
                        entity.m_20186_(),
                        entity.m_20189_(),
                        SoundInit.KAMUTOKE_STRIKE.get(),
                        SoundSource.WEATHER,
                        20.0f,
                        0.6f + entity.m_9236_().m_213780_().m_188501_() * 0.1f,
                        false);
                KamutokeVFX.spawnGrandLightningImpact(entity.m_9236_(), entity.m_20182_(), false);
            }
        }

        if (!entity.m_9236_().m_5776_()) {
            // The hit lands two ticks after the client effects and happens once, since activeTick
            // equals 3 on a single tick.
            if (activeTick == 3) {
                Entity owner = null;
                if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
                    owner = GetEntityFromUUIDProcedure.execute(
                            entity.m_9236_(),
                            entity.getPersistentData().m_128461_("OWNER_UUID"));
                }

                if (owner != null) {
                    // A fusion strike deals 150 plus 10 per amplifier level over a radius of 30,
                    // otherwise 80 plus 5 per level over 20. Amplifier 2 gives 170 or 90.
                    double damage = entity.isFusion() ? 150 : 80;
                    if (owner instanceof LivingEntity livingOwner
                            && livingOwner.m_21023_(MobEffects.f_19600_)) {
                        damage += livingOwner.m_21124_(MobEffects.f_19600_).m_19564_()
                                * (entity.isFusion() ? 10 : 5);
                    }

                    double radius = entity.isFusion() ? 30 : 20;

                    JJCAttackAPI.setAttackOptions(owner, 5.0, 6.0);
                    JJCAttackAPI.executeRangeAttack(
                            entity.m_9236_(),
                            entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                            owner, damage, radius, 2.5, false, false);

                    // Block destruction reuses the boosted damage scaled by 0.8, for example 136
                    // from 170.
                    if (entity.m_9236_().m_46469_().m_46207_(GameRules.f_46132_)) {
                        JJCAttackAPI.setBlockDestructionOptions(owner, false, false, false);
                        JJCAttackAPI.executeBlockDestruction(
                                entity.m_9236_(),
                                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                owner,
                                8,
                                damage * 0.8,
                                1.5,
                                false);
                    }
                }
            }
        }

        // Cleanup
        if (activeTick > 30) {
            if (!entity.m_9236_().m_5776_()) {
                entity.m_146870_();
            }
        }
    }
}
