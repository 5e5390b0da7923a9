// Stand-in for JujutsuCraft's InsideSolidCalculateProcedure (not served here): whether a box holds a solid block.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

public class InsideSolidCalculateProcedure {
    /** Whether any solid block lies in the box of the given width and height standing on (x, y, z). */
    public static boolean execute(LevelAccessor world, double x, double y, double z, double width, double height) {
        for (int bx = (int) Math.floor(x - width / 2); bx <= (int) Math.floor(x + width / 2); bx++)
            for (int by = (int) Math.floor(y); by <= (int) Math.floor(y + height); by++)
                for (int bz = (int) Math.floor(z - width / 2); bz <= (int) Math.floor(z + width / 2); bz++)
                    if (world.m_8055_(new BlockPos(bx, by, bz)).m_60815_()) return true;
        return false;
    }
}
