// Stand-in for Minecraft's WeighedSoundEvents (not served here): the sound files a sound event picks from.
package net.minecraft.client.sounds;

public class WeighedSoundEvents {
}
