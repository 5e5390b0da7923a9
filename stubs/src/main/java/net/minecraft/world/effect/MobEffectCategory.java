// Stand-in for Minecraft's MobEffectCategory (not served here): only what the parts call.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
