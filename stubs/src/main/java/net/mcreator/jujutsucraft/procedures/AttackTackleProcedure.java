// Stand-in for JujutsuCraft's AttackTackleProcedure (not served here): a short charge along the look that hits what it runs into.
package net.mcreator.jujutsucraft.procedures;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class AttackTackleProcedure {
    /**
     * Runs each tick of the skill: the entity is driven along its look at 1.5 blocks a tick; the first tick it
     * touches living entities it may attack, they take 8 damage from it and the skill ends; after 6 ticks it ends anyway.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living) || world.m_5776_()) return;
        double tick = entity.getPersistentData().m_128459_("cnt1") + 1;
        entity.getPersistentData().m_128347_("cnt1", tick);
        entity.m_20256_(entity.m_20154_().m_82490_(1.5));
        entity.f_19864_ = true;
        List<LivingEntity> hit = world.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(1.0), e -> LogicAttackProcedure.execute(world, entity, e));
        for (LivingEntity target : hit) target.m_6469_(living.m_269291_().m_269333_(living), 8);
        if (!hit.isEmpty() || tick >= 6) {
            entity.m_20256_(entity.m_20184_().m_82490_(0.2));
            entity.getPersistentData().m_128347_("skill", 0);
            ResetCounterProcedure.execute(entity);
        }
    }
}
