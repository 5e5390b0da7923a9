// Stand-in for Minecraft's SoundEngine (not served here): plays sounds on channels; no audio is output here.
package net.minecraft.client.sounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundEngine {
    /** The sounds playing, each on its channel; nothing plays here, so none is held. */
    private final Map<SoundInstance, ChannelAccess.ChannelHandle> f_120226_ = new HashMap<>();
}
