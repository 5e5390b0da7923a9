// Stand-in for Minecraft's ClientLevel (not served here): the client's copy of a level, holding the mirrored entities by id.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Minecraft f_104565_ = Minecraft.m_91087_();

    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    /** Adds a mirrored entity under the id it already carries; true if it was added. */
    public boolean addEntity(Entity entity) {
        addEntity(entity.m_19879_(), entity);
        return m_6815_(entity.m_19879_()) == entity;
    }

    /** Takes an entity the server sent, under the server's id. */
    public void addEntity(int id, Entity entity) {
        entity.setId(id);
        m_7967_(entity);
    }

    /** The client's own level tick (before its entities tick): its clock advances. */
    public void tick(BooleanSupplier haveTime) { gameTime++; }

    /** The client also predicts block changes; here a set block is a plain set. */
    @Override
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) { return super.m_6933_(pos, state, flags, recursionLeft); }

    /** A block state the server confirmed. */
    public void m_233653_(BlockPos pos, BlockState state, int flags) { m_6933_(pos, state, flags, 512); }

    /** Level events (break particles, door sounds) are shown by the level renderer; the stand-in shows none. */
    public void levelEvent(Player player, int type, BlockPos pos, int data) {}

    /** Block-breaking cracks are drawn by the level renderer; the stand-in draws none. */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}

    /** Ambient block effects near the player (Block.animateTick); the stand-in's blocks show none. */
    public void doAnimateTick(int x, int y, int z, int range, RandomSource random, Block marker, BlockPos.MutableBlockPos pos) {}

    /** A sound played for this client goes through its seeded form, as the host's does. */
    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSeededSound(except, x, y, z, Holder.direct(sound), source, volume, pitch, f_46441_.m_188503_(Integer.MAX_VALUE));
    }

    /** Recorded; heard only when played for the local player (the client's own prediction of its actions), as in the host. */
    public void playSeededSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {
        super.m_6263_(except, x, y, z, sound.m_203334_(), source, volume, pitch);
        if (except == f_104565_.f_91074_) playSound(x, y, z, sound.m_203334_(), source, volume, pitch);
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
        playSound(x, y, z, sound, source, volume, pitch);
    }

    /** The sound at its spot goes to the client's sound manager (a distance-delayed one, which no part asks for, would wait first in the host). */
    private void playSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        f_104565_.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z));
    }

    @Override
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) { super.m_7106_(type, x, y, z, dx, dy, dz); }

    public void removeEntity(int id) {
        Entity e = m_6815_(id);
        if (e != null) e.m_146870_();
        purgeRemoved();
    }

    public Iterable<Entity> m_104735_() { return entities(); }

    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof AbstractClientPlayer p) players.add(p);
        return players;
    }

    /** The client's copy of the level's data (day time and the like). */
    public static class ClientLevelData {
    }

    /** Ticks each entity on the client side, then the block entities, as the client does every tick. */
    public void tickEntities() {
        // Passengers tick here like any entity; Minecraft skips them here and ticks them through
        // their vehicle.
        for (Entity e : entities()) if (!e.m_213877_()) tickNonPassenger(e);
        purgeRemoved();
        tickBlockEntities();
    }

    /** The entity ages by one tick, then ticks. */
    public void tickNonPassenger(Entity entity) {
        // Old position and rotation are not saved and passengers are not ticked, unlike
        // Minecraft's tickNonPassenger.
        entity.f_19797_++;
        entity.m_8119_();
    }
}
