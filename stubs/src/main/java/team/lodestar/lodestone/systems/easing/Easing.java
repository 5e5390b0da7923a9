// Stand-in for Lodestone's Easing (not served here): named easing curves, ease(t, start, change, duration).
package team.lodestar.lodestone.systems.easing;

import java.util.HashMap;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;

public final class Easing {
    /**
     * Only the curves declared below exist in this stub, so valueOf gives null for names such as
     * the back, elastic or bounce easings, which Lodestone's Easing defines.
     */
    private static final Map<String, Easing> EASINGS = new HashMap<>();
    public static final Easing LINEAR = new Easing("linear", x -> x);
    public static final Easing QUAD_IN = new Easing("quadIn", x -> x * x);
    public static final Easing QUAD_OUT = new Easing("quadOut", x -> 1 - (1 - x) * (1 - x));
    public static final Easing CUBIC_IN = new Easing("cubicIn", x -> x * x * x);
    public static final Easing CUBIC_OUT = new Easing("cubicOut", x -> 1 - Math.pow(1 - x, 3));
    public static final Easing CUBIC_IN_OUT = new Easing("cubicInOut", x -> x < 0.5 ? 4 * x * x * x : 1 - Math.pow(-2 * x + 2, 3) / 2);
    public static final Easing QUARTIC_OUT = new Easing("quarticOut", x -> 1 - Math.pow(1 - x, 4));
    public static final Easing EXPO_IN = new Easing("expoIn", x -> x == 0 ? 0 : Math.pow(2, 10 * x - 10));
    public static final Easing EXPO_OUT = new Easing("expoOut", x -> x == 1 ? 1 : 1 - Math.pow(2, -10 * x));
    public static final Easing EXPO_IN_OUT = new Easing("expoInOut", x -> x == 0 ? 0 : x == 1 ? 1
            : x < 0.5 ? Math.pow(2, 20 * x - 10) / 2 : (2 - Math.pow(2, -20 * x + 10)) / 2);
    public static final Easing SINE_IN = new Easing("sineIn", x -> 1 - Math.cos(x * Math.PI / 2));
    public static final Easing SINE_OUT = new Easing("sineOut", x -> Math.sin(x * Math.PI / 2));
    public static final Easing SINE_IN_OUT = new Easing("sineInOut", x -> -(Math.cos(Math.PI * x) - 1) / 2);

    public final String name;
    private final DoubleUnaryOperator curve;

    private Easing(String name, DoubleUnaryOperator curve) {
        this.name = name;
        this.curve = curve;
        EASINGS.put(name, this);
    }

    /** The easing of that name. */
    public static Easing valueOf(String name) { return EASINGS.get(name); }

    /** Value at elapsed time t of a change c from b over duration d. */
    public float ease(float t, float b, float c, float d) {
        return b + c * (float) curve.applyAsDouble(t / d);
    }

    public double ease(double t, double b, double c, double d) {
        return b + c * curve.applyAsDouble(t / d);
    }
}
