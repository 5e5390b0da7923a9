// Stand-in for Minecraft's PlayerInfo (not served here): a listed player's profile, skin and model name.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final GameProfile profile;
    private GameType gameMode = GameType.SURVIVAL;

    public PlayerInfo(GameProfile profile) { this.profile = profile; }

    public GameProfile m_105312_() { return profile; }

    /**
     * Always survival; Minecraft's follows the server's player list.
     */
    public GameType m_105325_() { return gameMode; }

    public ResourceLocation m_105337_() { return DefaultPlayerSkin.m_118627_(profile.getId()); }

    public String m_105336_() { return DefaultPlayerSkin.modelName(profile.getId()); }
}
