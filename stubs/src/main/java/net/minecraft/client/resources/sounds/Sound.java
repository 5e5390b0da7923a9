// Stand-in for Minecraft's Sound (not served here): one sound file of a sound event.
package net.minecraft.client.resources.sounds;

public class Sound {
}
