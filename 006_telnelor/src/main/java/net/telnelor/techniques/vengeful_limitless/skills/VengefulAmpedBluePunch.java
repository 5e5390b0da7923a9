package net.telnelor.techniques.vengeful_limitless.skills;

import net.telnelor.network.ServerVFXDispatch;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Amped Blue Punch: the caster lunges forward and, on tick 4, a punch wrapped in Blue strikes 2
 * blocks ahead, pulling and hurting everything within 4 blocks of the fist. Damage grows with
 * Strength. The skill ends after tick 10.
 */
public class VengefulAmpedBluePunch {

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
        entity.getPersistentData().m_128347_("cnt1", cnt1);
        Vec3 look = entity.m_20252_(1.0F);

        // Lunges once, on the first tick only.
        if (cnt1 == 1) {
            entity.m_20256_(look.m_82490_(1.2));
        } else if (cnt1 == 4) {
            if (entity instanceof LivingEntity living) living.m_21011_(InteractionHand.MAIN_HAND, true);
            Vec3 fist = entity.m_20299_(1.0F).m_82549_(look.m_82490_(2.0));
            int strength = entity instanceof LivingEntity living && living.m_21023_(MobEffects.f_19600_)
                    ? living.m_21124_(MobEffects.f_19600_).m_19564_() : 0;
            // Negative knockback pulls targets in toward the fist.
            entity.getPersistentData().m_128347_("Damage", 20 + strength * 2);
            entity.getPersistentData().m_128347_("Range", 4);
            entity.getPersistentData().m_128347_("knockback", -1);
            RangeAttackProcedure.execute(world, fist.f_82479_, fist.f_82480_, fist.f_82481_, entity);
            // Knockback goes back to 0 after the hit; Damage and Range stay set.
            entity.getPersistentData().m_128347_("knockback", 0);
            ServerVFXDispatch.spawnBlueBurstParticles(world, fist, 1.0, true);
        }
        // The skill ends on the tick cnt1 reaches 11.
        if (cnt1 > 10) entity.getPersistentData().m_128347_("skill", 0.0D);
    }
}
