// Stand-in for Forge's ForgeConfigSpec (not served here): a config builder whose values stay at their defaults.
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class Builder {
        public Builder comment(String comment) { return this; }
        public Builder push(String path) { return this; }
        public Builder pop() { return this; }
        public BooleanValue define(String path, boolean defaultValue) { return new BooleanValue(defaultValue); }
        /**
         * min and max are ignored here, unlike Forge, where they bound the loaded value.
         */
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return new DoubleValue(defaultValue); }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }

    public static class BooleanValue {
        private final boolean value;

        BooleanValue(boolean value) { this.value = value; }
    }

    public static class DoubleValue {
        private final double value;

        DoubleValue(double value) { this.value = value; }
    }
}
