// Stand-in for JujutsuCraft's LogicAttackProcedure (not served here): whether an entity may attack a target.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class LogicAttackProcedure {
    /** A living, alive target other than itself, not a creative or spectating player, and not an ally. */
    public static boolean execute(LevelAccessor world, Entity entity, Entity target) {
        if (entity == null || target == null || entity == target) return false;
        if (!(target instanceof LivingEntity) || !target.m_6084_()) return false;
        if (target instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
        return !LogicBetrayalProcedure.execute(world, entity, target);
    }
}
