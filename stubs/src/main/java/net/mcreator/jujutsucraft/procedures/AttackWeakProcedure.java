// Stand-in for JujutsuCraft's AttackWeakProcedure (not served here): the weak basic attack, a plain hit at what stands in front.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class AttackWeakProcedure {
    /** Runs each tick of the attack ("cnt1" counts them): the swing and hit on the first tick, for the actor's attack damage; ends after 5 ticks. */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        double tick = count(world, entity);
        if (tick == 1) hit(world, x, y, z, entity, 1, 1.5);
        if (tick >= 5) end(entity);
    }

    /** One more tick of the attack in "cnt1" (its value), or 0 on the client or for a missing actor. */
    static double count(LevelAccessor world, Entity entity) {
        if (entity == null || world.m_5776_()) return 0;
        double tick = entity.getPersistentData().m_128459_("cnt1") + 1;
        entity.getPersistentData().m_128347_("cnt1", tick);
        return tick;
    }

    /**
     * The actor swings its main hand; what it may attack within "Range" of the point a block and a half ahead of (x, y, z)
     * at half its height takes "Damage" (its attack damage, 1 without one, times the factor) through RangeAttackProcedure.
     */
    static void hit(LevelAccessor world, double x, double y, double z, Entity entity, double factor, double range) {
        double damage = 1;
        if (entity instanceof LivingEntity living) {
            living.m_21011_(InteractionHand.MAIN_HAND, true);
            if (living.m_21051_(Attributes.f_22281_) != null) damage = living.m_21133_(Attributes.f_22281_);
        }
        Vec3 look = entity.m_20154_();
        entity.getPersistentData().m_128347_("Damage", damage * factor);
        entity.getPersistentData().m_128347_("Range", range);
        RangeAttackProcedure.execute(world, x + look.f_82479_ * 1.5, y + entity.m_20206_() / 2 + look.f_82480_ * 1.5, z + look.f_82481_ * 1.5,
                entity);
    }

    /** The attack is over: "skill" back to 0 and the counters cleared. */
    static void end(Entity entity) {
        entity.getPersistentData().m_128347_("skill", 0);
        ResetCounterProcedure.execute(entity);
    }
}
