// Stand-in for Minecraft's ClientLevel (not served here): the client's copy of a level, holding the mirrored entities by id.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    /** Adds a mirrored entity under the id it already carries. */
    public boolean addEntity(Entity entity) { return m_7967_(entity); }

    public void removeEntity(int id) {
        Entity e = m_6815_(id);
        if (e != null) e.m_146870_();
        purgeRemoved();
    }

    public void setGameTime(long time) { gameTime = time; }

    public Iterable<Entity> m_104735_() { return entities(); }

    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof AbstractClientPlayer p) players.add(p);
        return players;
    }

    /** The client's copy of the level's data (day time and the like). */
    public static class ClientLevelData {
    }

    /** Ticks each entity on the client side, as the client does every tick. */
    public void tickEntities() {
        for (Entity e : entities()) e.m_8119_();
        purgeRemoved();
    }
}
