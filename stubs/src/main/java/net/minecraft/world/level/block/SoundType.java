// Stand-in for Minecraft's SoundType (not served here): the block sound groups the parts name.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56743_ = new SoundType(1.0F, 1.5F);

    public final float volume, pitch;

    public SoundType(float volume, float pitch) { this.volume = volume; this.pitch = pitch; }
}
