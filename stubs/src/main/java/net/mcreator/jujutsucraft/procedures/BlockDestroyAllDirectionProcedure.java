// Stand-in for JujutsuCraft's BlockDestroyAllDirectionProcedure (not served here): breaks the blocks within the
// caller's "BlockRange" of the point, in every direction.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class BlockDestroyAllDirectionProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || !(world instanceof Level level) || level.m_5776_()) return;
        double range = entity.getPersistentData().m_128459_("BlockRange");
        int r = (int) Math.ceil(range);
        BlockPos center = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++)
                    if (dx * dx + dy * dy + dz * dz <= range * range)
                        level.m_46961_(new BlockPos(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz), false);
    }
}
