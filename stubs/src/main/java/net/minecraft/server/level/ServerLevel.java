// Stand-in for Minecraft's ServerLevel (not served here): a server-side level that ticks its entities
// and keeps the particles it was asked to send.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final BlockPos sharedSpawn = new BlockPos(0, 64, 0);
    /** Block ticks scheduled for a later game time. */
    private record ScheduledTick(BlockPos pos, Block block, long due) {}
    private final List<ScheduledTick> blockTicks = new ArrayList<>();
    /** The chunks kept loaded by force (forceload), by chunk x in the low and chunk z in the high 32 bits. */
    public final java.util.Set<Long> forcedChunks = new java.util.HashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public RegistryAccess m_9598_() { return server.registryAccess(); }

    public Entity m_8791_(UUID id) { return byUuid(id); }
    public ServerChunkCache m_7726_() { return chunkSource; }
    /** Where players spawn in this level. */
    public BlockPos m_220360_() { return sharedSpawn; }

    public Iterable<Entity> m_8583_() { return entities(); }

    /** Every entity of the tested type that the filter accepts, wherever it is. */
    public <T extends Entity> List<T> m_143280_(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities()) {
            T t = test.tryCast(e);
            if (t != null && filter.test(t)) out.add(t);
        }
        return out;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    /** Loaded means inside the build height; the stand-in has no chunks to unload. */
    public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320; }

    /** Records the particles; count 0 means one particle moving by (dx, dy, dz) * speed. Returns how many players would see them. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new ShownParticles(type, x, y, z, count, dx, dy, dz, speed));
        return m_6907_().size();
    }

    /** One server tick of this level: LevelTickEvent START, due block ticks, each entity's tick but riders',
     *  removed entities leave, the block entities' tick, LevelTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        List<ScheduledTick> due = new ArrayList<>();
        blockTicks.removeIf(t -> t.due() <= gameTime && due.add(t));
        for (ScheduledTick t : due) tickBlock(t.pos(), t.block());
        for (Entity e : entities()) if (!e.m_213877_() && e.m_20202_() == null) tickNonPassenger(e);
        purgeRemoved();
        tickBlockEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    /** The entity ages by one tick, then ticks, then its riders tick. */
    protected void tickNonPassenger(Entity entity) {
        entity.f_19797_++;
        entity.m_8119_();
        for (Entity passenger : entity.m_20197_()) m_8662_(entity, passenger);
    }

    /** A rider still on its vehicle ages by one tick, rides, then its own riders tick; one removed or gone gets off. */
    protected void m_8662_(Entity vehicle, Entity passenger) {
        if (passenger.m_213877_() || passenger.m_20202_() != vehicle) { passenger.m_8127_(); return; }
        passenger.f_19797_++;
        passenger.m_6083_();
        for (Entity rider : passenger.m_20197_()) m_8662_(passenger, rider);
    }

    @Override public void m_186460_(BlockPos pos, Block block, int delay) { blockTicks.add(new ScheduledTick(pos, block, gameTime + delay)); }

    /** A due block tick: the stand-in's blocks have no tick behaviour of their own. */
    protected void tickBlock(BlockPos pos, Block block) {}

    /** A due fluid tick: nothing schedules fluid ticks in the stand-in, and its fluids do not flow. */
    protected void tickFluid(BlockPos pos, Fluid fluid) {}
}
