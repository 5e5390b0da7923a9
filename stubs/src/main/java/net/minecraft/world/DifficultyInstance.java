// Stand-in for Minecraft's DifficultyInstance (not served here): only what the parts call.
package net.minecraft.world;

public class DifficultyInstance {
}
