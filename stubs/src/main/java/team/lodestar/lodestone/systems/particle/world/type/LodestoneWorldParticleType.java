// Stand-in for Lodestone's LodestoneWorldParticleType (not served here): the particle type and its sprite-set factory.
package team.lodestar.lodestone.systems.particle.world.type;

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
    }
}
