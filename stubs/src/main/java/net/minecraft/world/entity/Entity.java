// Stand-in for Minecraft's Entity (not served here): only what the parts call.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    private final List<ICapabilityProvider> capabilities = new ArrayList<>();
    private boolean capsValid = true;
    private CompoundTag persistentData;
    private RemovalReason removalReason;

    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean noGravity, invulnerable, sprinting, shiftKeyDown;
    private Pose pose = Pose.STANDING;
    private EntityDimensions dimensions;
    private AABB bb;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private float maxUpStep;

    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public float f_19789_;
    public int f_19797_;
    public int f_19802_;
    public boolean f_19864_;
    public boolean f_19794_;
    public boolean f_19811_;
    public boolean f_19850_;
    public boolean f_19812_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.dimensions = type.dimensions();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_6034_(0, 0, 0);
        this.m_8097_();
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.addAll(event.getCapabilities().values());
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // identity and level
    public int m_19879_() { return id; }
    /** The client mirror of a server entity takes over the server's id. */
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String m_20149_() { return uuid.toString(); }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public RandomSource m_217043_() { return f_19796_; }
    public boolean m_7306_(Entity other) { return this == other; }
    public DamageSources m_269291_() { return new DamageSources(level.m_9598_()); }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capsValid) return LazyOptional.empty();
        for (ICapabilityProvider p : capabilities) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }

    public Component m_7755_() {
        return Component.m_237115_(type.getDescriptionId());
    }
    public Component m_5446_() { return m_7755_(); }

    // position, motion, rotation
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_); }
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float w = dimensions.width / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + dimensions.height, z + w);
    }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
        m_146922_(yaw); m_146926_(pitch);
        f_19859_ = yaw; f_19860_ = pitch;
    }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82520_(x, y, z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_146926_(float pitch) { xRot = pitch; }
    /** Head and body yaw: only living entities keep them. */
    public void m_5616_(float yaw) {}
    public void m_5618_(float yaw) {}
    public Vec2 m_20155_() { return new Vec2(xRot, yRot); }
    public Vec3 m_20252_(float partialTick) { return directionFromRotation(xRot, yRot); }
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    /** Turns (yaw, pitch and head) to look at the point, from the eyes or the feet. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : position;
        double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        m_5616_(yRot);
        f_19860_ = xRot;
        f_19859_ = yRot;
    }
    public float getEyeHeight() { return dimensions.height * 0.85F; }
    public Vec3 m_20299_(float partialTick) { return position.m_82520_(0, getEyeHeight(), 0); }
    protected static Vec3 directionFromRotation(float pitch, float yaw) {
        float p = pitch * (float) (Math.PI / 180), y = -yaw * (float) (Math.PI / 180);
        float cy = Mth.m_14089_(y), sy = Mth.m_14031_(y), cp = Mth.m_14089_(p), sp = Mth.m_14031_(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /** Position between the previous tick's and this tick's. */
    public Vec3 m_20318_(float partialTick) {
        return new Vec3(Mth.m_14139_(partialTick, f_19790_, m_20185_()), Mth.m_14139_(partialTick, f_19791_, m_20186_()), Mth.m_14139_(partialTick, f_19792_, m_20189_()));
    }
    /** Height above the feet as a fraction of the entity's height. */
    public double m_20227_(double scale) { return m_20186_() + m_20206_() * scale; }
    public double m_20188_() { return m_20186_() + getEyeHeight(); }
    public Vec3 m_146892_() { return m_20299_(1.0F); }
    public double m_20280_(Entity e) { return m_20238_(e.m_20182_()); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    // size
    public AABB m_20191_() { return bb; }
    public float m_20205_() { return dimensions.width; }
    public float m_20206_() { return dimensions.height; }
    public EntityDimensions m_6972_(Pose pose) { return type.dimensions(); }
    public void m_6210_() { dimensions = m_6972_(Pose.STANDING); m_146884_(position); }
    public void m_274367_(float step) { maxUpStep = step; }
    public float m_274421_() { return maxUpStep; }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }

    // state flags
    /** On the ground: the bottom of its box rests on a solid block (the stand-in has no falling to land it there). */
    public boolean m_20096_() {
        long top = Math.round(bb.f_82289_);
        if (Math.abs(bb.f_82289_ - top) > 1.0E-3) return false;
        int below = (int) top - 1;
        for (int x = (int) Math.floor(bb.minX); x < bb.maxX; x++)
            for (int z = (int) Math.floor(bb.minZ); z < bb.maxZ; z++)
                if (level.m_8055_(new BlockPos(x, below, z)).m_280296_()) return true;
        return false;
    }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { shiftKeyDown = down; }
    /** A living entity is invisible while it has the invisibility effect. */
    public boolean m_20145_() { return this instanceof LivingEntity living && living.m_21023_(MobEffects.f_19609_); }
    /** Allies share a scoreboard team; the stand-in keeps no teams, so no entity is allied to another. */
    public boolean m_7307_(Entity other) { return false; }
    public boolean m_6047_() { return false; }
    public boolean m_5833_() { return false; }
    public boolean m_20069_() { return !level.m_6425_(m_20183_()).m_76178_(); }
    public Entity m_20202_() { return vehicle; }
    /** Gets on the vehicle, leaving whatever it rode before. */
    public boolean m_20329_(Entity vehicle) { m_8127_(); this.vehicle = vehicle; vehicle.passengers.add(this); return true; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    /** Gets off whatever it rides. */
    public void m_8127_() { if (vehicle != null) vehicle.passengers.remove(this); vehicle = null; }
    /** A rider's tick: its own motion is dropped and it ticks where it sits. */
    public void m_6083_() { m_20256_(Vec3.f_82478_); m_8119_(); }
    /** A point at a random fraction (-scale..scale) of the half width beside the entity, and at a random height in it. */
    public double m_20208_(double scale) { return position.f_82479_ + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }
    public double m_20262_(double scale) { return position.f_82481_ + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }
    public double m_20187_() { return position.f_82480_ + m_20206_() * f_19796_.m_188500_(); }
    /** Inside a wall: the block at the eyes is solid. */
    public boolean m_5830_() { return level.m_8055_(BlockPos.m_274561_(position.f_82479_, m_20188_(), position.f_82481_)).m_60815_(); }
    /** How much wider than its box the entity is to aim at: not at all. */
    public float m_6143_() { return 0.0F; }
    /** What the entity looks at within the distance: the first block on its line of sight, or a miss at the end of it. */
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) {
        Vec3 eye = m_20299_(partialTick);
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(m_20252_(partialTick).m_82490_(distance)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this));
    }
    public boolean m_6087_() { return false; }
    /** Whether it bumps into the other entity: when the other has a solid box. */
    public boolean m_7337_(Entity other) { return other.m_5829_(); }
    /** Fire does not hurt it when its type says so. */
    public boolean m_5825_() { return type.fireImmune(); }
    public boolean m_6097_() { return true; }
    /** Drawn while the camera is within 64 times its box size (squared distance given). */
    public boolean m_6783_(double distanceSqr) {
        double d = (bb.maxX - bb.minX + bb.maxY - bb.f_82289_ + bb.maxZ - bb.minZ) / 3.0 * 64.0;
        return distanceSqr < d * d;
    }
    public boolean m_6090_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_5829_() { return false; }
    /** Whether the entity is written when its level saves: not once removed. */
    public boolean m_142391_() { return !m_213877_(); }
    /** Forge: an entity made of part entities (hitboxes) answers true and hands them out. */
    public boolean isMultipartEntity() { return false; }
    public net.minecraftforge.entity.PartEntity<?>[] getParts() { return null; }
    protected void m_7324_(Entity other) {
        Vec3 push = m_20182_().m_82546_(other.m_20182_());
        if (push.m_82556_() > 1.0E-8) other.m_20256_(other.m_20184_().m_82546_(push.m_82541_().m_82490_(0.05)));
    }

    // damage
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_276093_(DamageTypes.f_268724_) && !source.m_276093_(DamageTypes.f_286979_);
    }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    protected void m_7355_(BlockPos pos, BlockState state) {}
    /** Blocks of the stand-in do nothing to entities inside them. */
    protected void m_20101_() {}
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }
    public void m_183634_() { f_19789_ = 0; }
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) f_19789_ = 0; else if (y < 0) f_19789_ -= (float) y;
    }

    // removal
    /** Forge's remove: a removed entity's capabilities are invalid until revived. */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason != RemovalReason.CHANGED_DIMENSION) invalidateCaps();
    }
    public void invalidateCaps() { capsValid = false; }
    public void reviveCaps() { capsValid = true; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public boolean m_213877_() { return removalReason != null; }
    public boolean m_6084_() { return !m_213877_(); }
    /** Killed (the kill command): removed. */
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    /** Forge's dimension change: the teleporter places the entity, which leaves its level and joins destination. */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        Level from = level;
        return teleporter.placeEntity(this, (ServerLevel) from, destination, yRot, spawnPortal -> {
            from.removeFromLookup(this);
            level = destination;
            destination.m_7967_(this);
            return this;
        });
    }

    // interaction and synched data
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /** A player's box touched this entity (Player.m_8107_): nothing happens unless a subclass says so. */
    public void playerTouch(Player player) {}
    /** Called when a synched value changes (on either side). */
    public void m_7350_(EntityDataAccessor<?> key) {}
    /** Forge's captured drops: while an entity dies, what it drops is gathered here instead of landing. */
    protected List<ItemEntity> capturedDrops;
    /** Drops the stack as an item entity where this entity stands. */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.m_5776_()) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        if (capturedDrops != null) capturedDrops.add(item);
        else level.m_7967_(item);
        return item;
    }

    // sound
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, getSoundSource(), volume, pitch);
    }
    public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }

    // ticking: records the previous position and rotation (the level's entity tick counts the age, f_19797_)
    public void m_8119_() { m_6075_(); }
    public void m_6075_() {
        f_19854_ = f_19790_ = m_20185_(); f_19855_ = f_19791_ = m_20186_(); f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot; f_19860_ = xRot;
        if (f_19802_ > 0) f_19802_--;
    }
    /** Moves by the given offset (no block collision in the stand-in) and updates fall distance. */
    public void move(Vec3 offset) {
        m_146884_(position.m_82549_(offset));
        m_7840_(offset.f_82480_, m_20096_(), null, m_20183_());
    }

    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    // saving
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("PosX", m_20185_()); tag.m_128347_("PosY", m_20186_()); tag.m_128347_("PosZ", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_); tag.m_128347_("MotionY", deltaMovement.f_82480_); tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot);
        tag.m_128379_("NoGravity", noGravity); tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        noGravity = tag.m_128471_("NoGravity"); invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
}
