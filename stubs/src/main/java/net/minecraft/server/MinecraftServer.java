// Stand-in for Minecraft's MinecraftServer (not served here): its levels by dimension, a player list,
// the commands it was sent, and a tick loop posting Forge's tick events.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RegistryAccess registryAccess = new RegistryAccess();
    /** The world's save folder (nothing is written to it unless a part saves there). */
    private final Path worldDir = Path.of("run", "world");
    private int tickCount;

    public MinecraftServer() { levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_)); }

    /** Adds a dimension (a part declares it in its data); an existing one is kept. */
    public ServerLevel addLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, d -> new ServerLevel(this, d));
    }

    public ServerLevel overworld() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> levels() { return levels.values(); }
    /** The data registries (damage types, ...) all levels of this server share. */
    public RegistryAccess registryAccess() { return registryAccess; }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.path); }
    public int m_129921_() { return tickCount; }
    public ServerAdvancementManager m_129889_() { return advancements; }

    /** One server tick: ServerTickEvent START, each level's tick, ServerTickEvent END. */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values().toArray(new ServerLevel[0])) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
