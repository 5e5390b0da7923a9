// Stand-in for Minecraft's ClientPacketListener (not served here): the client's connection, with the listed players.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new HashMap<>();

    public void addPlayer(GameProfile profile) { players.put(profile.getId(), new PlayerInfo(profile)); }

    public PlayerInfo m_104949_(UUID id) { return players.get(id); }
}
