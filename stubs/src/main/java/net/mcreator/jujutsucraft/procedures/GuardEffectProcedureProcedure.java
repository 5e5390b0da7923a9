// Stand-in for JujutsuCraft's GuardEffectProcedureProcedure (not served here): does nothing here (the guard sparks are looks only).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class GuardEffectProcedureProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
    }
}
