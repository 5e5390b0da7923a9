// Stand-in for Minecraft's PlayerInfo (not served here): a listed player's profile, skin and model name.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) { this.profile = profile; }

    public GameProfile m_105312_() { return profile; }

    public ResourceLocation m_105337_() { return DefaultPlayerSkin.m_118627_(profile.getId()); }

    public String m_105336_() { return DefaultPlayerSkin.modelName(profile.getId()); }
}
