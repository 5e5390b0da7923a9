// Stand-in for Lodestone's SimpleParticleOptions (not served here): only how a particle picks its sprite.
package team.lodestar.lodestone.systems.particle;

public class SimpleParticleOptions {
    public enum ParticleSpritePicker { FIRST_INDEX, LAST_INDEX, WITH_AGE, RANDOM_SPRITE }
}
