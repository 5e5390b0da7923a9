// Stand-in for JujutsuCraft's LocateRikaProcedure (not served here): whether an entity's Rika is about.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class LocateRikaProcedure {
    /** JujutsuCraft's Rika is not served here, so none is ever found. */
    public static boolean execute(LevelAccessor world, Entity entity) {
        return false;
    }
}
