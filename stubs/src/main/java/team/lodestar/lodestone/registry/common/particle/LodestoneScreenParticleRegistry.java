// Stand-in for Lodestone's LodestoneScreenParticleRegistry (not served here): keeps the screen particle types and their providers.
package team.lodestar.lodestone.registry.common.particle;

import java.util.ArrayList;
import java.util.List;

import team.lodestar.lodestone.systems.particle.screen.ScreenParticleOptions;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleType;

public class LodestoneScreenParticleRegistry {
    public static final List<ScreenParticleType<?>> PARTICLE_TYPES = new ArrayList<>();

    public static <T extends ScreenParticleOptions> ScreenParticleType<T> registerType(ScreenParticleType<T> type) {
        PARTICLE_TYPES.add(type);
        return type;
    }

    public static <T extends ScreenParticleOptions> void registerProvider(ScreenParticleType<T> type, ScreenParticleType.ParticleProvider<T> provider) {
        type.provider = provider;
    }
}
