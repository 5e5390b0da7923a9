// Stand-in for JujutsuCraft's LogicAttackProcedure (not served here): whether an entity may attack a target.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class LogicAttackProcedure {
    /**
     * A living, alive target other than itself, not a creative or spectating player, not an ally, and not on the entity's
     * side (both sorcerers, cursed spirits or curse users, by their own tag or their owner's) unless one is fighting the other.
     */
    public static boolean execute(LevelAccessor world, Entity entity, Entity target) {
        if (entity == null || target == null || entity == target) return false;
        if (!(target instanceof LivingEntity) || !target.m_6084_()) return false;
        if (target instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
        for (String side : new String[] {"JujutsuSorcerer", "CursedSpirit", "CurseUser"})
            if (tagged(world, entity, side) && tagged(world, target, side) && !fights(entity, target) && !fights(target, entity)) return false;
        return !LogicBetrayalProcedure.execute(world, entity, target);
    }

    private static boolean tagged(LevelAccessor world, Entity entity, String side) {
        Entity owner = GetEntityFromUUIDProcedure.execute(world, LogicBetrayalProcedure.owner(entity));
        return entity.getPersistentData().m_128471_(side) || owner != null && owner.getPersistentData().m_128471_(side);
    }

    private static boolean fights(Entity entity, Entity other) { return entity instanceof Mob mob && mob.m_5448_() == other; }
}
