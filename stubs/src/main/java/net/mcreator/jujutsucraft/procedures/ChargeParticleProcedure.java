// Stand-in for JujutsuCraft's ChargeParticleProcedure (not served here): does nothing here (the charge particles are looks only).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ChargeParticleProcedure {
    public static void execute(LevelAccessor world, Entity entity, double mode) {
    }
}
