// Stand-in for Minecraft's LocalPlayer (not served here): the client's own player, with the game mode the server gave it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends AbstractClientPlayer {
    public GameType gameMode = GameType.SURVIVAL;

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    @Override
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    @Override
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    /** The client player's own movement step (the possession mixin hooks its end). */
    @Override
    public void m_8107_() { super.m_8107_(); }
}
