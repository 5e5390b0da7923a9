// Stand-in for Minecraft's LocalPlayer (not served here): the client's own player, with the game mode the server gave it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends AbstractClientPlayer {
    public GameType gameMode = GameType.SURVIVAL;
    /** The movement keys held this tick, and the client. */
    public Input f_108618_ = new Input();
    protected final Minecraft f_108619_ = Minecraft.m_91087_();

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    @Override
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    @Override
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    @Override
    public void m_8119_() { super.m_8119_(); }

    /** The client's own player plays its sounds in its level, for this client only. */
    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) { m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), sound, getSoundSource(), volume, pitch, false); }

    /** The client player's own movement step: the held keys are shown to the tutorial first (the possession mixin hooks its end). */
    @Override
    public void m_8107_() {
        f_108619_.getTutorial().onInput(f_108618_);
        super.m_8107_();
    }
}
