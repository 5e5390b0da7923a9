// Stand-in for Forge's ModConfig (not served here): a registered config spec and the side it is loaded on.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec) {
    public enum Type { COMMON }
}
