// Stand-in for JujutsuCraft's RangeAttackProcedure (not served here): hurts what the entity may attack within its "Range".
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RangeAttackProcedure {
    /** Every living entity within "Range" blocks of (x, y, z) that LogicAttackProcedure allows takes "Damage", dealt by the entity. */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || world.m_5776_()) return;
        double range = entity.getPersistentData().m_128459_("Range");
        float damage = (float) entity.getPersistentData().m_128459_("Damage");
        if (range <= 0 || damage <= 0) return;
        Vec3 center = new Vec3(x, y, z);
        AABB box = new AABB(x - range, y - range, z - range, x + range, y + range, z + range);
        DamageSource source = new DamageSource(entity.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_286979_), entity);
        for (LivingEntity target : world.m_6443_(LivingEntity.class, box,
                e -> e.m_20182_().m_82557_(center) <= range * range && LogicAttackProcedure.execute(world, entity, e))) {
            if (target.m_21223_() > 0) ((Entity) target).m_6469_(source, damage);
        }
    }
}
