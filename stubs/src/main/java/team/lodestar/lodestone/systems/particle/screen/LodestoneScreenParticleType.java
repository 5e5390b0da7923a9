// Stand-in for Lodestone's LodestoneScreenParticleType (not served here): the screen particle type and its sprite-set factory.
package team.lodestar.lodestone.systems.particle.screen;

import net.minecraft.client.particle.SpriteSet;

public class LodestoneScreenParticleType extends ScreenParticleType<ScreenParticleOptions> {
    public static class Factory implements ScreenParticleType.ParticleProvider<ScreenParticleOptions> {
        public final SpriteSet sprite;

        public Factory(SpriteSet sprite) {
            this.sprite = sprite;
        }
    }
}
