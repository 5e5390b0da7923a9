// Stand-in for Minecraft's ParticleProvider (not served here): the client factory of a particle type.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
}
