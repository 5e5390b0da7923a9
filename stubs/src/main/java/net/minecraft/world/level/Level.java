// Stand-in for Minecraft's Level (not served here): entities by id and UUID, blocks in a map, game rules,
// and the sounds and particles it was asked to play, kept so they can be read back.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.WritableLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    /** A sound some code asked this level to play. */
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** Particles some code asked this level to show (count 0 = one particle moving by dx, dy, dz). */
    public record ShownParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    /** An explosion some code set off. */
    public record Blast(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {}

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> byId = new LinkedHashMap<>();
    private final Map<UUID, Entity> byUuid = new HashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final GameRules gameRules = new GameRules();
    private final RegistryAccess registryAccess = new RegistryAccess();
    protected long gameTime;
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<ShownParticles> particles = new ArrayList<>();
    public final List<Blast> blasts = new ArrayList<>();
    /** The tickers of the block entities that tick; the stand-in's blocks carry no block entities, so none is added. */
    protected final List<TickingBlockEntity> blockEntityTickers = new ArrayList<>();
    private static final int[][] NEIGHBOURS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    /** The host's constructor; only the dimension and the side matter here. */
    protected Level(WritableLevelData levelData, ResourceKey<Level> dimension, RegistryAccess registryAccess, Holder<DimensionType> dimensionType,
            Supplier<ProfilerFiller> profiler, boolean isClientSide, boolean isDebug, long biomeZoomSeed, int maxChainedNeighborUpdates) {
        this(dimension, isClientSide);
    }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return null; }
    public RandomSource m_213780_() { return f_46441_; }
    public long m_46467_() { return gameTime; }
    /** Day for the first 13000 ticks of each 24000-tick day (the day starts at game time 0 here). */
    public boolean m_46461_() { return m_46467_() % 24000 < 13000; }
    public GameRules m_46469_() { return gameRules; }
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    public RegistryAccess m_9598_() { return registryAccess; }
    /**
     * A new set each call, where a Minecraft level keeps one.
     */
    public DamageSources m_269111_() { return new DamageSources(registryAccess); }

    // ---- entities ----

    /** Adds an entity unless an EntityJoinLevelEvent listener cancels it or its UUID is already here. */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || byUuid.containsKey(entity.m_20148_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        byId.put(entity.m_19879_(), entity);
        byUuid.put(entity.m_20148_(), entity);
        return true;
    }

    /** Entities present and not removed, in the order they were added. */
    public List<Entity> entities() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : byId.values()) if (!e.m_213877_()) list.add(e);
        return list;
    }

    /** Takes an entity out of this level's lookups (it moves to another level). */
    public void removeFromLookup(Entity entity) {
        byId.remove(entity.m_19879_());
        byUuid.remove(entity.m_20148_());
    }

    /** Drops removed entities from the lookups. */
    protected void purgeRemoved() {
        byId.values().removeIf(Entity::m_213877_);
        byUuid.values().removeIf(Entity::m_213877_);
    }

    public Entity m_6815_(int id) {
        Entity e = byId.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    protected Entity byUuid(UUID id) {
        Entity e = byUuid.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    public Player m_46003_(UUID id) { return byUuid(id) instanceof Player p ? p : null; }

    /** The nearest living, non-spectating player within distance of the entity, or null. */
    public Player m_45930_(Entity entity, double distance) {
        Player nearest = null;
        // A negative distance is not read as no limit, as in Minecraft, and a player exactly at
        // the distance counts here.
        for (Player p : m_6443_(Player.class, entity.m_20191_().m_82400_(distance), p -> p.m_6084_() && !p.m_5833_() && p.m_20280_(entity) <= distance * distance))
            if (nearest == null || p.m_20280_(entity) < nearest.m_20280_(entity)) nearest = p;
        return nearest;
    }

    /** Entities in the box other than except that pass the filter. */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    public <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities()) {
            T t = test.tryCast(e);
            if (t != null && e.m_20191_().intersects(box) && filter.test(t)) out.add(t);
        }
        return out;
    }

    // ---- blocks ----

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }

    /** Sets the block; with flag 1 its six neighbours are told of the change (neighborChanged). */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Setting air where nothing is stored still counts as a change and updates neighbours, and
        // no height is checked; Minecraft's returns false for an unchanged state or outside the
        // build height.
        BlockState old = state.m_60795_() ? blocks.remove(pos) : blocks.put(pos, state);
        if (old != state && (flags & 1) != 0) {
            for (int[] d : NEIGHBOURS) neighborChanged(pos.m_7918_(d[0], d[1], d[2]), state.m_60734_(), pos);
        }
        return old != state;
    }

    /** A neighbour of pos changed: the block at pos reacts (BlockState.m_60690_). */
    public void neighborChanged(BlockPos pos, Block sourceBlock, BlockPos fromPos) {
        m_8055_(pos).m_60690_(this, pos, sourceBlock, fromPos, false);
    }

    /** Blocks tick inside the build height (the stand-in keeps every chunk loaded). */
    public boolean shouldTickBlocksAt(BlockPos pos) { return pos.m_123342_() >= m_141937_() && pos.m_123342_() < 320; }

    /** Each block entity ticker whose block may tick runs once; a level tick calls this after its entities. */
    protected void tickBlockEntities() {
        for (TickingBlockEntity ticker : new ArrayList<>(blockEntityTickers)) {
            if (shouldTickBlocksAt(ticker.m_142689_())) ticker.m_142224_();
        }
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** The lowest block height; the stand-in's levels all span the overworld's heights. */
    public int m_141937_() { return -64; }

    /** One above the highest non-air block of the column, or the lowest height if it has none. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored; Minecraft's types differ in what counts, such as leaves
        // or fluids.
        int top = m_141937_();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet())
            if (e.getKey().m_123341_() == x && e.getKey().m_123343_() == z && !e.getValue().m_60795_()) top = Math.max(top, e.getKey().m_123342_() + 1);
        return top;
    }

    /** The column's top position (see m_6924_) at the given block's x and z. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }

    /** True when no non-air block (as a full cube) overlaps the box. */
    public boolean m_45756_(Entity entity, AABB box) {
        // Water and other passable blocks collide here too; Minecraft's uses collision shapes and
        // also checks entities and the world border.
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (!e.getValue().m_60795_() && box.intersects(new AABB(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1))) return false;
        }
        return true;
    }

    /** Replaces the block with air; true if there was a block to break (the stand-in drops nothing). */
    public boolean m_46961_(BlockPos pos, boolean dropItems) { return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /** The stand-in's blocks carry no block entities. */
    public BlockEntity m_7702_(BlockPos pos) { return null; }

    /** The first non-air block (as a full cube) on the segment, or a miss at its end. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        AABB span = new AABB(ctx.from, ctx.to);
        BlockHitResult best = new BlockHitResult(ctx.to, BlockPos.m_274561_(ctx.to.f_82479_, ctx.to.f_82480_, ctx.to.f_82481_), true);
        double bestDist = Double.MAX_VALUE;
        for (BlockPos pos : blocks.keySet()) {
            // The context's block and fluid modes are ignored, unlike Minecraft's, which picks
            // shapes and fluids by them.
            if (!blocks.get(pos).m_60819_().m_76178_()) continue;
            AABB cube = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
            if (!cube.intersects(span.m_82400_(1e-7))) continue;
            Vec3 hit = cube.m_82371_(ctx.from, ctx.to).orElse(null);
            if (hit != null && hit.m_82557_(ctx.from) < bestDist) {
                bestDist = hit.m_82557_(ctx.from);
                best = new BlockHitResult(hit, pos);
            }
        }
        return best;
    }

    // ---- sounds and particles ----

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new ShownParticles(type, x, y, z, 0, dx, dy, dz, 1.0));
    }

    /** Records the explosion; the stand-in breaks no blocks and hurts no one with it. */
    public void m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        blasts.add(new Blast(source, x, y, z, power, interaction));
    }

    /** Entity events (hurt flashes, guard sparks) are shown by clients; the stand-in's clients do not play them. */
    public void m_7605_(Entity entity, byte event) {}

    /** A sound played only where this level is shown (the client's own); recorded the same way. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        m_6263_(null, x, y, z, sound, source, volume, pitch);
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }
}
