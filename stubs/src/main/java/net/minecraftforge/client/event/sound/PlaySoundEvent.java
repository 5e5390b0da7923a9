// Stand-in for Forge's PlaySoundEvent (not served here): posted before the client plays a sound; listeners may swap it.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

public class PlaySoundEvent extends Event {
    private final String name;
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.name = sound.m_7904_().m_135815_();
        this.sound = sound;
    }

    public SoundInstance getSound() { return sound; }
    /** The path of the played sound's id, e.g. "block.stone.step" (kept when a listener swaps the sound). */
    public String getName() { return name; }
    public void setSound(SoundInstance sound) { this.sound = sound; }
}
