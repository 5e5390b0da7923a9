// Stand-in for Minecraft's ServerPlayer (not served here): a player on the server, with its game mode,
// advancements and cross-level teleport.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public PlayerAdvancements m_8960_() { return advancements; }

    public boolean m_143403_(GameType mode) {
        // Minecraft first posts Forge's cancelable game mode event, which this stub skips.
        if (f_8941_.gameModeForPlayer == mode) return false;
        f_8941_.gameModeForPlayer = mode;
        return true;
    }

    public boolean m_7500_() { return f_8941_.gameModeForPlayer == GameType.CREATIVE; }

    @Override public boolean m_5833_() { return f_8941_.gameModeForPlayer == GameType.SPECTATOR; }

    /** Moves the player, into another level if given one (it leaves the old level and joins the new). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        if (level != m_9236_()) {
            m_284548_().removeFromLookup(this);
            setLevel(level);
            m_7678_(x, y, z, yaw, pitch);
            level.m_7967_(this);
        } else {
            m_7678_(x, y, z, yaw, pitch);
        }
    }
}
