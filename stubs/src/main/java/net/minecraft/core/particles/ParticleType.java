// Stand-in for Minecraft's ParticleType (not served here): a registrable particle kind.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    protected final boolean overrideLimiter;

    public ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }
}
