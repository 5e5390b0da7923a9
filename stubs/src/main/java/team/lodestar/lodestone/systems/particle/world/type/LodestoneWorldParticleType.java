// Stand-in for Lodestone's LodestoneWorldParticleType (not served here): the particle type and its sprite-set factory.
package team.lodestar.lodestone.systems.particle.world.type;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleType;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

public class LodestoneWorldParticleType extends ParticleType<WorldParticleOptions> {
    public LodestoneWorldParticleType() {
        super(false);
    }

    public static class Factory implements ParticleProvider<WorldParticleOptions> {
        public final SpriteSet sprite;

        public Factory(SpriteSet sprite) {
            this.sprite = sprite;
        }

        /** The stand-in's client records world particles in its level (Level.particles) and makes no particle objects for them. */
        @Override
        public Particle m_6966_(WorldParticleOptions options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { return null; }
    }
}
