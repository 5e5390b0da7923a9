// Stand-in for Minecraft's RandomSource (not served here): only what the parts call.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Simple(new Random()); }

    boolean m_188499_();
    double m_188500_();
    float m_188501_();
    int m_188503_(int bound);
    double m_188583_();

    default int m_216332_(int min, int max) { return min + m_188503_(max - min); }

    /** The plain implementation backed by java.util.Random. */
    final class Simple implements RandomSource {
        private final Random r;
        Simple(Random r) { this.r = r; }
        public boolean m_188499_() { return r.nextBoolean(); }
        public double m_188500_() { return r.nextDouble(); }
        public float m_188501_() { return r.nextFloat(); }
        public int m_188503_(int bound) { return r.nextInt(bound); }
        public double m_188583_() { return r.nextGaussian(); }
    }
}
