package net.peldania.client.particle;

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
 * A drop of blood drawn in by Piercing Blood: it keeps its spawn velocity, is slowed by drag,
 * sinks a little and shrinks away over its life.
 */
@OnlyIn(Dist.CLIENT)
public class BloodParticle extends TextureSheetParticle {

    protected BloodParticle(ClientLevel level, double x, double y, double z, SpriteSet spriteSet, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);

        // Drag 0.9 and the exact spawn velocity, so drops fly toward the point they were aimed at.
        this.f_172258_ = 0.9F;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;

        // Size 0.8 to 1.2 times the default; lifetime 10..19 ticks.
        this.f_107663_ *= 0.8F + this.f_107223_.m_188501_() * 0.4F;
        this.f_107225_ = 10 + this.f_107223_.m_188503_(10);

        // The sprite is chosen once, here; tick never sets it again, so a drop keeps one frame for
        // its whole life.
        this.m_108339_(spriteSet);

        // Dark to bright red.
        this.f_107227_ = 0.5F + this.f_107223_.m_188501_() * 0.3F;
        // Green and blue stay 0, so the tint is pure red, from 0.5 to 0.8.
        this.f_107228_ = 0.0F;
        this.f_107229_ = 0.0F;
        this.f_107230_ = 1.0F;

        // This small constant pull makes the drop sink slowly.
        this.f_107226_ = 0.05F;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Alpha falls linearly with age, so the drop is gone when its life ends.
        this.f_107230_ = 1.0F - (float) this.f_107224_ / (float) this.f_107225_;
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
            // One provider per registered type holds the sprite set and passes it to every new
            // drop.
            return new BloodParticle(level, x, y, z, this.sprites, xd, yd, zd);
        }
    }
}
