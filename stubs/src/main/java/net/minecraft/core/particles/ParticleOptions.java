// Stand-in for Minecraft's ParticleOptions (not served here): what a particle spawn is made of.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
