// Stand-in for Lodestone's ScreenParticleOptions (not served here): everything a spawned screen particle was built with.
package team.lodestar.lodestone.systems.particle.screen;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneScreenParticleRenderType;

public record ScreenParticleOptions(ScreenParticleType<?> type, GenericParticleData transparencyData, GenericParticleData scaleData,
        ColorParticleData colorData, SpinParticleData spinData, int lifetime, LodestoneScreenParticleRenderType renderType,
        double x, double y, double xMotion, double yMotion) {
}
