// Stand-in for JujutsuCraft's ParticleGeneratorProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;

public class ParticleGeneratorProcedure {
    public static void execute(LevelAccessor world, double speed, double amount, double spread, double scale, double xFrom, double xTo,
            double yFrom, double yTo, double zFrom, double zTo, String particle) {
    }
}
