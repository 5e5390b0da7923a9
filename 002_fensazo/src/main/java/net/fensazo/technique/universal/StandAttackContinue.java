/*
 * Runs the jujutsucraft AttackContinueProcedure for an entity, letting its active stand act in its
 * place when it has one. On the stand path, the user's skill, counter, PRESS_Z and NameRanged
 * values are written to the stand, and the stand is teleported 1.2 blocks ahead of the user with
 * the user's rotation. The procedure then runs at the stand's coordinates with the stand as actor.
 * Afterwards skill, attack, swing and the six counters are written back to the user, so the next
 * call starts from the stand's updated state. Without a stand the procedure runs on the entity
 * itself.
 */
package net.fensazo.technique.universal;

import net.fensazo.access.IStandUser;
import net.fensazo.entity.StandEntity;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class StandAttackContinue {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;

        // Defaults to the caller and is replaced by the stand below, so the procedure call and the
        // copy-back check both depend on this one variable.
        Entity effectiveEntity = entity;

        // If the entity has an active stand, the stand performs the attack
        if (entity instanceof IStandUser standUser && standUser.omega$hasStand()) {
            StandEntity stand = standUser.omega$getStand();
            if (stand != null) {
                effectiveEntity = stand;

                double cnt1 = entity.getPersistentData().m_128459_("cnt1");
                double cnt5 = entity.getPersistentData().m_128459_("cnt5");

                // The 15-tick timer is refreshed on every call while cnt5 is at or below 110: cnt5
                // = 100 resets it, and cnt5 = 111 leaves it untouched.
                if (cnt5 <= 110) {
                    stand.getPersistentData().m_128405_("action_timer", 15);
                }

                Vec3 look = entity.m_20154_();
                Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();
                // Only the X and Z of this point are used, because Y comes from the user. Looking
                // 60 degrees down halves the horizontal look length, which puts the stand 0.6
                // blocks ahead instead of 1.2.
                Vec3 spawnPos = entity.m_20182_().m_82549_(look.m_82490_(1.2));

                stand.m_6021_(spawnPos.f_82479_, entity.m_20186_(), spawnPos.f_82481_);
                stand.m_146922_(entity.m_146908_());
                stand.m_146926_(entity.m_146909_());
                // Setting the previous-tick rotations as well keeps the stand from interpolating
                // from its old facing after the teleport.
                stand.f_19859_ = entity.m_146908_();
                stand.f_19860_ = entity.m_146909_();

                if (entity instanceof LivingEntity livingEntity) {
                    if (livingEntity.m_21023_(MobEffects.f_19600_)) {
                        // Mirrors the user's effect at the same amplifier for 5 ticks with no
                        // ambient flag and no particles. It is removed right after the procedure,
                        // so the stand holds it only during this call.
                        stand.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 5,
                                livingEntity.m_21124_(MobEffects.f_19600_).m_19564_(), false, false));
                    }
                }

                // The state is copied in first, so the procedure reads the counters as if the user
                // were attacking.
                stand.getPersistentData().m_128347_("skill", entity.getPersistentData().m_128459_("skill"));
                stand.getPersistentData().m_128347_("cnt1", entity.getPersistentData().m_128459_("cnt1"));
                stand.getPersistentData().m_128347_("cnt2", entity.getPersistentData().m_128459_("cnt2"));
                stand.getPersistentData().m_128347_("cnt3", entity.getPersistentData().m_128459_("cnt3"));
                stand.getPersistentData().m_128347_("cnt4", entity.getPersistentData().m_128459_("cnt4"));
                stand.getPersistentData().m_128347_("cnt5", entity.getPersistentData().m_128459_("cnt5"));
                stand.getPersistentData().m_128347_("cnt6", entity.getPersistentData().m_128459_("cnt6"));

                // Copy PRESS_Z state
                stand.getPersistentData().m_128379_("PRESS_Z", entity.getPersistentData().m_128471_("PRESS_Z"));
                // PRESS_Z and NameRanged travel only to the stand and are not copied back.
                stand.getPersistentData().m_128347_("NameRanged", entity.getPersistentData().m_128459_("NameRanged"));
            }
        }

        // Runs at the stand's coordinates when a stand was found, and at the entity's own
        // coordinates otherwise.
        net.mcreator.jujutsucraft.procedures.AttackContinueProcedure.execute(world, effectiveEntity.m_20185_(),
                effectiveEntity.m_20186_(), effectiveEntity.m_20189_(), effectiveEntity);

        // Copy the attack state back from the stand to its user
        if (effectiveEntity instanceof StandEntity stand) {
            stand.m_21195_(MobEffects.f_19600_);
            entity.getPersistentData().m_128347_("skill", stand.getPersistentData().m_128459_("skill"));
            entity.getPersistentData().m_128379_("attack", stand.getPersistentData().m_128471_("attack"));
            entity.getPersistentData().m_128379_("swing", stand.getPersistentData().m_128471_("swing"));
            // Without this copy-back, the next call would overwrite the stand's advanced counters
            // with the user's old values, and the attack would never progress.
            entity.getPersistentData().m_128347_("cnt1", stand.getPersistentData().m_128459_("cnt1"));
            entity.getPersistentData().m_128347_("cnt2", stand.getPersistentData().m_128459_("cnt2"));
            entity.getPersistentData().m_128347_("cnt3", stand.getPersistentData().m_128459_("cnt3"));
            entity.getPersistentData().m_128347_("cnt4", stand.getPersistentData().m_128459_("cnt4"));
            entity.getPersistentData().m_128347_("cnt5", stand.getPersistentData().m_128459_("cnt5"));
            entity.getPersistentData().m_128347_("cnt6", stand.getPersistentData().m_128459_("cnt6"));
        }
    }
}
