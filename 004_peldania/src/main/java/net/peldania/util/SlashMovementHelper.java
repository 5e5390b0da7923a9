package net.peldania.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * One movement step of a flying slash (Dismantle, Dismantle Net).
 */
public class SlashMovementHelper {
    /**
     * Moves the slash by (dx, dy, dz) and reports whether it ran into solid blocks there. The slash
     * is a line, so besides the block at its centre the blocks one step along that line on either
     * side count: above and below for a sweeping (vertical) slash, left and right of its heading
     * for a horizontal one. The move happens either way; callers carve the blocks on a hit.
     */
    public static boolean handleStepAndCollision(LevelAccessor world, Entity entity, double dx, double dy, double dz, boolean sweeping) {
        double x = entity.m_20185_() + dx;
        double y = entity.m_20186_() + dy;
        double z = entity.m_20189_() + dz;
        // The move happens before the check, so a hit still leaves the slash at its new position.
        entity.m_6021_(x, y, z);

        // Horizontal side direction: the heading turned 90 degrees.
        double yaw = Math.toRadians(entity.m_146908_());
        // For yaw 0 the heading is +z, and the side direction (cos yaw, sin yaw) is +x, at right
        // angles to the heading.
        double sideX = sweeping ? 0 : Math.cos(yaw);
        double sideY = sweeping ? 1 : 0;
        double sideZ = sweeping ? 0 : Math.sin(yaw);
        // Three blocks are checked: one step to one side, the centre, and one step to the other
        // side.
        for (int i = -1; i <= 1; i++) {
            BlockPos pos = BlockPos.m_274561_(x + sideX * i, y + sideY * i, z + sideZ * i);
            // The first matching block reports a hit and ends the scan.
            if (world.m_8055_(pos).m_60815_())
                return true;
        }
        return false;
    }
}
