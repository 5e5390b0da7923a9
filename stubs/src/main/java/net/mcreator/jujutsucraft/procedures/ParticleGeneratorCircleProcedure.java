// Stand-in for JujutsuCraft's ParticleGeneratorCircleProcedure (not served here): does nothing here (its particles are looks only).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;

public class ParticleGeneratorCircleProcedure {
    public static void execute(LevelAccessor world, double amount, double xRot, double rangeStart, double rangeEnd, double speed,
            double xStart, double xEnd, double yStart, double yEnd, double yRot, double zStart, double zEnd, String particle) {
    }
}
