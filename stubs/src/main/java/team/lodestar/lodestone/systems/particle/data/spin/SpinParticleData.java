// Stand-in for Lodestone's SpinParticleData (not served here): spin speed from start to end, offset and easing.
package team.lodestar.lodestone.systems.particle.data.spin;

import net.minecraft.util.RandomSource;
import team.lodestar.lodestone.systems.easing.Easing;

public class SpinParticleData {
    public final float startingValue, endingValue, spinOffset;
    public final Easing easing;

    protected SpinParticleData(float startingValue, float endingValue, float spinOffset, Easing easing) {
        this.startingValue = startingValue;
        this.endingValue = endingValue;
        this.spinOffset = spinOffset;
        this.easing = easing;
    }

    public static Builder create(float start, float end) {
        return new Builder(start, end);
    }

    /** Same as create, with both speeds turned the other way half of the time. */
    public static Builder createRandomDirection(RandomSource random, float start, float end) {
        float sign = random.m_188499_() ? 1 : -1;
        return new Builder(start * sign, end * sign);
    }

    public static class Builder {
        protected final float startingValue, endingValue;
        protected float spinOffset;
        protected Easing easing = Easing.LINEAR;

        protected Builder(float startingValue, float endingValue) {
            this.startingValue = startingValue;
            this.endingValue = endingValue;
        }

        public Builder setSpinOffset(float spinOffset) {
            this.spinOffset = spinOffset;
            return this;
        }

        public Builder setEasing(Easing easing) {
            this.easing = easing;
            return this;
        }

        public SpinParticleData build() {
            return new SpinParticleData(startingValue, endingValue, spinOffset, easing);
        }
    }
}
