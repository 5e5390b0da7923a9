// Stand-in for JujutsuCraft's WhenRespawnProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class WhenRespawnProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
    }
}
