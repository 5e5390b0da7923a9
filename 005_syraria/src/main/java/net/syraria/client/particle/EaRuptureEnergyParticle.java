/*
 * Client-only particle that starts with the spawn velocity, then each tick slows it by 0.9, steps
 * through 22 sprite frames and lowers f_107230_ linearly until a random tick limit ends it;
 * Provider gives each particle the shared SpriteSet.
 */
package net.syraria.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * EaRuptureEnergyParticle — particle energi untuk visual Ea Rupture.
 */
@OnlyIn(Dist.CLIENT)
public class EaRuptureEnergyParticle extends TextureSheetParticle {

    private final SpriteSet sprites;

    protected EaRuptureEnergyParticle(ClientLevel level, double x, double y, double z,
                                       double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        this.f_107663_ = 0.3F + this.f_107223_.m_188501_() * 0.2F;
        this.f_107225_ = 15 + this.f_107223_.m_188503_(15);
        // Frame index wraps through 1..22: counter 0 picks frame 1, 21 picks 22, 22 wraps back to
        // 1.
        this.m_108337_(this.sprites.m_5819_((this.f_107224_ % 22) + 1, 22));
        this.f_107227_ = 1.0F;
        this.f_107228_ = 0.2F;
        this.f_107229_ = 0.2F;
        this.f_107230_ = 1.0F;
        this.f_107231_ = this.f_107223_.m_188501_() * (float) Math.PI * 2;
        this.f_107204_ = this.f_107231_;
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Post-increment tests the old count, so with a limit of 20 counts 0 to 19 run and the
        // 21st call removes the particle.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            if (!this.f_107220_) {
                this.m_108337_(this.sprites.m_5819_((this.f_107224_ % 22) + 1, 22));
            }
            // Read after the increment, so with a limit of 20 it steps 0.95, 0.90 and reaches 0 on
            // the last active tick.
            this.f_107230_ = 1.0F - (float) this.f_107224_ / this.f_107225_;
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
            // Each axis keeps 90% per tick; after 10 ticks about 35% of the start value is left.
            this.f_107215_ *= 0.9D;
            this.f_107216_ *= 0.9D;
            this.f_107217_ *= 0.9D;
            // The old angle is saved before adding 0.05, so 20 ticks turn it by 1 radian.
            this.f_107204_ = this.f_107231_;
            this.f_107231_ += 0.05F;
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            return new EaRuptureEnergyParticle(level, x, y, z, vx, vy, vz, this.sprites);
        }
    }
}
