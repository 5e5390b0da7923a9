// Stand-in for Minecraft's SoundManager (not served here): the client's sounds, through its sound engine; no audio is output here.
package net.minecraft.client.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final SoundEngine f_120349_ = new SoundEngine();

    /** Stops the named sound (all when null) of the source; nothing plays here, so nothing stops. */
    public void m_120386_(ResourceLocation id, SoundSource source) {}
}
