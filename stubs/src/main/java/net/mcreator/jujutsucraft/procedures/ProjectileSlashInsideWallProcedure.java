// Stand-in for JujutsuCraft's ProjectileSlashInsideWallProcedure (not served here): whether a flying slash is inside a wall.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ProjectileSlashInsideWallProcedure {
    /** A slash at (x, y, z) is inside a wall when the block there is solid. */
    public static boolean execute(LevelAccessor world, double x, double y, double z, Entity entity, boolean vertical) {
        return world.m_8055_(BlockPos.m_274561_(x, y, z)).m_60815_();
    }
}
