// Stand-in for JujutsuCraft's LocateLiquidMetalProcedure (not served here): whether an entity's liquid metal is about.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class LocateLiquidMetalProcedure {
    /** JujutsuCraft's liquid metal is not served here, so none is ever found. */
    public static boolean execute(LevelAccessor world, Entity entity) {
        return false;
    }
}
