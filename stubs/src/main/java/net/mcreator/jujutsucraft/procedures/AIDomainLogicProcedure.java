// Stand-in for JujutsuCraft's AIDomainLogicProcedure (not served here): does nothing here (never asks for a domain).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AIDomainLogicProcedure {
    public static boolean execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        return false;
    }
}
