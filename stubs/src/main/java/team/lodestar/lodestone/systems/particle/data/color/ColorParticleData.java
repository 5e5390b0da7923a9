// Stand-in for Lodestone's ColorParticleData (not served here): start and end colour (0..1 channels).
package team.lodestar.lodestone.systems.particle.data.color;

import java.awt.Color;

public class ColorParticleData {
    public final float r1, g1, b1, r2, g2, b2;

    protected ColorParticleData(float r1, float g1, float b1, float r2, float g2, float b2) {
        this.r1 = r1;
        this.g1 = g1;
        this.b1 = b1;
        this.r2 = r2;
        this.g2 = g2;
        this.b2 = b2;
    }

    public static Builder create(Color start, Color end) {
        return new Builder(start, end);
    }

    public static class Builder {
        protected final Color start, end;

        protected Builder(Color start, Color end) {
            this.start = start;
            this.end = end;
        }

        public ColorParticleData build() {
            return new ColorParticleData(start.getRed() / 255f, start.getGreen() / 255f, start.getBlue() / 255f,
                    end.getRed() / 255f, end.getGreen() / 255f, end.getBlue() / 255f);
        }
    }
}
