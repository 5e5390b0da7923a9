// Stand-in for JujutsuCraft's AttackOverheadProcedure (not served here): a heavy blow at what stands in front.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class AttackOverheadProcedure {
    /** Living entities it may attack within reach in front take 10 damage from it; the skill ends. */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        strike(world, entity, 10);
    }

    /** One hit on the entities it may attack in the box a block and a half ahead, then the skill ends. */
    static void strike(LevelAccessor world, Entity entity, float damage) {
        if (!(entity instanceof LivingEntity living) || world.m_5776_()) return;
        for (LivingEntity target : world.m_6443_(LivingEntity.class, entity.m_20191_().m_82386_(entity.m_20154_().f_82479_ * 1.5, 0, entity.m_20154_().f_82481_ * 1.5).m_82400_(1.0),
                e -> LogicAttackProcedure.execute(world, entity, e)))
            target.m_6469_(living.m_269291_().m_269333_(living), damage);
        entity.getPersistentData().m_128347_("skill", 0);
        ResetCounterProcedure.execute(entity);
    }
}
