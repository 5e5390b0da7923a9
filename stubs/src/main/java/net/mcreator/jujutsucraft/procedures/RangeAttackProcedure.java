// Stand-in for JujutsuCraft's RangeAttackProcedure (not served here): hurts what the entity may attack within its "Range".
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RangeAttackProcedure {
    /**
     * Every living entity within "Range" blocks of (x, y, z) that LogicAttackProcedure allows takes "Damage", dealt by the
     * entity as its own attack (a player's, or else a mob's); each one the hit lands on (its health drops) takes the host's
     * knockback of strength "knockback" away from the entity (toward it when negative).
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || world.m_5776_()) return;
        double range = entity.getPersistentData().m_128459_("Range");
        float damage = (float) entity.getPersistentData().m_128459_("Damage");
        double knockback = entity.getPersistentData().m_128459_("knockback");
        if (range <= 0 || damage <= 0) return;
        Vec3 center = new Vec3(x, y, z);
        AABB box = new AABB(x - range, y - range, z - range, x + range, y + range, z + range);
        DamageSource source = entity instanceof Player player ? player.m_269291_().m_269075_(player)
                : entity instanceof LivingEntity living ? living.m_269291_().m_269333_(living)
                : entity.m_269291_().source(DamageTypes.MOB_ATTACK, entity, entity);
        for (LivingEntity target : world.m_6443_(LivingEntity.class, box,
                e -> e.m_20182_().m_82557_(center) <= range * range && LogicAttackProcedure.execute(world, entity, e))) {
            float health = target.m_21223_();
            if (health <= 0) continue;
            ((Entity) target).m_6469_(source, damage);
            if (knockback != 0 && target.m_21223_() < health) {
                double toward = Math.signum(knockback);
                target.m_147240_(Math.abs(knockback), toward * (entity.m_20185_() - target.m_20185_()), toward * (entity.m_20189_() - target.m_20189_()));
                target.f_19864_ = true;
            }
        }
    }
}
