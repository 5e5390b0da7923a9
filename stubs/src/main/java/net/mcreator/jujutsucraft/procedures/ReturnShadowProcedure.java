// Stand-in for JujutsuCraft's ReturnShadowProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ReturnShadowProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
    }
}
