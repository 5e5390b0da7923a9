/*
 * Defines a client-only textured particle and the provider that creates it. The constructor sets
 * motion from the spawn arguments and draws several starting values from f_107223_. Each m_5989_
 * call runs super first, then fadeOut, then nudges two of the motion fields. Provider holds one
 * SpriteSet and hands it to every particle it creates.
 */
package net.fensazo.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MenacingParticle extends TextureSheetParticle {
    
    protected MenacingParticle(ClientLevel level, double x, double y, double z, SpriteSet spriteSet, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        
        // The spawn velocities are written back after super, so whatever super did with xd, yd and
        // zd is replaced by the raw arguments.
        this.f_172258_ = 0.8F;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        
        this.f_107663_ *= 1.5F + this.f_107223_.m_188501_() * 0.5F;
        this.f_107225_ = 40 + this.f_107223_.m_188503_(20);
        
        this.m_108339_(spriteSet);
        
        this.f_107227_ = 0.5F + this.f_107223_.m_188501_() * 0.2F;
        this.f_107228_ = 0.0F;
        this.f_107229_ = 1.0F;
        this.f_107230_ = 0.8F;
        
        this.f_107226_ = -0.01F;
    }
    
    @Override
    public void m_5989_() {
        super.m_5989_();
        this.fadeOut();
        // Each m_188501_ sample is centred by subtracting 0.5 and scaled by 0.005, so f_107215_
        // and f_107217_ drift a little each call while f_107216_ is left alone.
        this.f_107215_ += (double)((this.f_107223_.m_188501_() - 0.5F) * 0.005F);
        this.f_107217_ += (double)((this.f_107223_.m_188501_() - 0.5F) * 0.005F);
    }
    
    private void fadeOut() {
        // f_107225_ / 4 is integer division. With f_107225_ = 48 the branch first runs at
        // f_107224_ = 13, giving 1 - 13/48 ≈ 0.73. Until then f_107230_ keeps the 0.8 set in the
        // constructor.
        if (this.f_107224_ > this.f_107225_ / 4) {
            this.f_107230_ = 1.0F - (float)this.f_107224_ / (float)this.f_107225_;
        }
    }
    
    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }
    
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        
        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }
        
        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            // particleType is ignored. Each call builds a fresh particle around the single
            // SpriteSet stored at construction.
            return new MenacingParticle(level, x, y, z, this.sprites, xd, yd, zd);
        }
    }
}
