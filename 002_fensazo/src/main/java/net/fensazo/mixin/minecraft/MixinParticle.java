/*
 * Adds two per-particle values used by the particle engine hooks: a flag for particles created
 * inside a stopped area, and a stored tick value that is drawn instead of the live partialTick
 * while the particle is held still. The roundabout methods forward to the omega ones, so both
 * interfaces read and write the same flag.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IParticleAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Particle.class)
public class MixinParticle implements IParticleAccess {

    @Unique
    private boolean omega$createdInTs = false;

    /**
     * Stays at 0 until omega$setPreTSTick is first called, and returns to 0 on reset.
     */
    @Unique
    private float omega$preTick = 0F;

    //region ts
    @Override
    public boolean omega$isTimeStopCreated() {
        return omega$createdInTs;
    }

    @Override
    public void omega$setTimeStopCreated(boolean createdInTS) {
        omega$createdInTs = createdInTS;
    }

    @Override
    public float omega$getPreTSTick() {
        return omega$preTick;
    }

    @Override
    public void omega$setPreTSTick() {
        // Takes the value at call time; the engine calls this on each frame the particle is drawn
        // unfrozen, so it holds the value from the last such frame.
        omega$preTick = Minecraft.m_91087_().m_91296_();
    }

    @Override
    public void omega$resetPreTSTick() {
        omega$preTick = 0F;
    }
    //endregion

    //region roundabout compatibility
    @Override
    public boolean roundabout$getRoundaboutIsTimeStopCreated() {
        return omega$isTimeStopCreated();
    }

    @Override
    public void roundabout$setRoundaboutIsTimeStopCreated(boolean createdInTS) {
        omega$setTimeStopCreated(createdInTS);
    }
    //endregion
}
