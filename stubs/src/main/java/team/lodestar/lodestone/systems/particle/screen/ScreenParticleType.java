// Stand-in for Lodestone's ScreenParticleType (not served here): a screen particle type and its provider.
package team.lodestar.lodestone.systems.particle.screen;

public class ScreenParticleType<T extends ScreenParticleOptions> {
    public ParticleProvider<T> provider;

    public interface ParticleProvider<T extends ScreenParticleOptions> {
    }
}
