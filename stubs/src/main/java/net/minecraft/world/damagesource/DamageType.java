// Stand-in for Minecraft's DamageType (not served here): only what the parts call.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
