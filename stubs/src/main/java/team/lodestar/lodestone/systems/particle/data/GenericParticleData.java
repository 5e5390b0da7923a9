// Stand-in for Lodestone's GenericParticleData (not served here): start/middle/end values with easings.
package team.lodestar.lodestone.systems.particle.data;

import team.lodestar.lodestone.systems.easing.Easing;

public class GenericParticleData {
    public final float startingValue, middleValue, endingValue;
    public final Easing startToMiddleEasing, middleToEndEasing;

    protected GenericParticleData(float startingValue, float middleValue, float endingValue, Easing startToMiddleEasing, Easing middleToEndEasing) {
        this.startingValue = startingValue;
        this.middleValue = middleValue;
        this.endingValue = endingValue;
        this.startToMiddleEasing = startToMiddleEasing;
        this.middleToEndEasing = middleToEndEasing;
    }

    public static Builder create(float start, float end) {
        return new Builder(start, Float.NaN, end);
    }

    public static Builder create(float start, float middle, float end) {
        return new Builder(start, middle, end);
    }

    public static class Builder {
        protected final float startingValue, middleValue, endingValue;
        protected Easing startToMiddleEasing = Easing.LINEAR, middleToEndEasing = Easing.LINEAR;

        protected Builder(float startingValue, float middleValue, float endingValue) {
            this.startingValue = startingValue;
            this.middleValue = middleValue;
            this.endingValue = endingValue;
        }

        public Builder setEasing(Easing easing) {
            this.startToMiddleEasing = easing;
            return this;
        }

        public Builder setEasing(Easing startToMiddleEasing, Easing middleToEndEasing) {
            this.startToMiddleEasing = startToMiddleEasing;
            this.middleToEndEasing = middleToEndEasing;
            return this;
        }

        public GenericParticleData build() {
            return new GenericParticleData(startingValue, middleValue, endingValue, startToMiddleEasing, middleToEndEasing);
        }
    }
}
