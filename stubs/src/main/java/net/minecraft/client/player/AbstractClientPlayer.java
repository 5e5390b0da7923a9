// Stand-in for Minecraft's AbstractClientPlayer (not served here): a player as the client holds it, in a ClientLevel.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile.getName());
        this.uuid = profile.getId();
    }

    /** A client player's tick also ticks its animation stack (PlayerAnimator's, made on first use). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess.getPlayerAssociatedData(this).stack.tick();
    }

    /** No skins are downloaded, so the player wears the default skin of its UUID. */
    public ResourceLocation m_108560_() { return DefaultPlayerSkin.m_118627_(m_20148_()); }

    /** The skin model ("default" or "slim") its listing gives, else its UUID's default. */
    public String m_108564_() {
        net.minecraft.client.multiplayer.ClientPacketListener connection = net.minecraft.client.Minecraft.m_91087_().m_91403_();
        net.minecraft.client.multiplayer.PlayerInfo info = connection == null ? null : connection.m_104949_(m_20148_());
        return info == null ? DefaultPlayerSkin.modelName(m_20148_()) : info.m_105336_();
    }
}
