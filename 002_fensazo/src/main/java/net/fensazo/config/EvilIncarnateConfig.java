/*
 * Builds one Forge config spec for the technique. The static block runs EvilIncarnate.register,
 * which defines the two public value handles inside a pushed section on the shared BUILDER, and
 * then builds SPEC from that builder.
 */
package net.fensazo.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * <p>
 * Configuration for the DIO technique.
 * <br>Allows the technique to be disabled.
 * <br>Sets the CE cost of WRYYY Reflex.
 * </p>
 */
public class EvilIncarnateConfig {
    private static final net.minecraftforge.common.ForgeConfigSpec.Builder BUILDER = new net.minecraftforge.common.ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    static {
        // Registration must come before build, because the handles are defined on BUILDER and a
        // spec built first would not contain them.
        EvilIncarnate.register();
        SPEC = BUILDER.build();
    }

    public static class EvilIncarnate {
        public static ForgeConfigSpec.BooleanValue ENABLED;
        public static ForgeConfigSpec.DoubleValue WRYYY_REFLEX_COST;


        static void register() {
            BUILDER.comment("Settings for the DIO technique.").push("EvilIncarnateConfig");

            ENABLED = BUILDER.comment("Enable the DIO technique.").define("enabled", true);
            // The cost defaults to 40.0 and is limited to the range 0 to 5000.
            WRYYY_REFLEX_COST  = BUILDER
                    .comment("CE cost for WRYYY Reflex.")
                    .defineInRange("WRYYYReflexCost", 40.0, 0, 5000);

            BUILDER.pop();
        }
    }

}
