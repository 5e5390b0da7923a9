// Stand-in for Minecraft's ServerGamePacketListenerImpl (not served here): a player's connection; teleports move the player.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9774_(double x, double y, double z, float yaw, float pitch) { player.m_7678_(x, y, z, yaw, pitch); }
}
