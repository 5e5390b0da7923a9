// Stand-in for Minecraft's SoundEngine (not served here): plays sounds on channels; no audio is output here.
package net.minecraft.client.sounds;

public class SoundEngine {
}
