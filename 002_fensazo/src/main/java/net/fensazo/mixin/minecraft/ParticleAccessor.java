package net.fensazo.mixin.minecraft;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads a particle's position and writes its previous position, which the particle engine mixin
 * needs to hold particles still.
 */
@Mixin(Particle.class)
public interface ParticleAccessor {
    @Accessor("x")
    double getX();

    @Accessor("y")
    double getY();

    @Accessor("z")
    double getZ();

    /**
     * Writing the previous position equal to the current one stops interpolation from moving the
     * particle between ticks.
     */
    @Accessor("xo")
    void setXo(double xo);

    @Accessor("yo")
    void setYo(double yo);

    @Accessor("zo")
    void setZo(double zo);
}
