/*
 * A flying pathfinder mob that draws a blood-beam trail on the client and runs
 * AIPiercingBlood.execute on the server every tick. On the client, the trail starts at a source
 * point resolved by getSourcePosition and follows the entity's age through three phases: it
 * extends up to emissionTicks (35), then thins out, then after age 135 drops one point per tick.
 * Synced integer yaw and pitch, with -9999 meaning "unset", override the client's rotation every
 * tick and are saved and loaded with the entity. Many damage sources are refused, and the hitbox
 * is scaled by a size read from persistent data.
 */
package net.peldania.entity.skill;

import java.util.List;

import net.peldania.entity.skillai.AIPiercingBlood;
import net.peldania.init.EntityInit;
import net.peldania.init.ParticleInit;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;
import team.lodestar.lodestone.systems.rendering.trail.TrailPointBuilder;

public class PiercingBloodEntity extends PathfinderMob implements GeoEntity {

    // =========================
    // Synced Data (SynchedEntityData)
    // =========================
    public static final EntityDataAccessor<Integer> DATA_yaw =
            SynchedEntityData.m_135353_(PiercingBloodEntity.class, EntityDataSerializers.f_135028_);

    public static final EntityDataAccessor<Integer> DATA_pitch =
            SynchedEntityData.m_135353_(PiercingBloodEntity.class, EntityDataSerializers.f_135028_);

    // =========================
    // GeckoLib / Animations
    // =========================
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // =========================
    // Trail / Rendering State
    // =========================
    public TrailPointBuilder trail;
    /**
     * Cache for getSourcePosition; once set, later calls return it without looking up the owner or
     * NBT again.
     */
    public Vec3 originPos;
    /**
     * Only trail initialization sets this back to false, so once a later phase sets it to true the
     * extending branch is never entered again in this instance.
     */
    public boolean connectionBroken = false;
    /**
     * Last age, in ticks, at which the beam still extends from its source.
     */
    public int emissionTicks = 35;

    // =========================
    // Constructors
    // =========================
    public PiercingBloodEntity(PlayMessages.SpawnEntity packet, Level world) {
        // The spawn-packet constructor delegates to the normal one using the registered type.
        this(EntityInit.PIERCING_BLOOD.get(), world);
    }

    public PiercingBloodEntity(EntityType<PiercingBloodEntity> type, Level world) {
        super(type, world);

        m_274367_(0.6F);
        f_21364_ = 0;
        m_21557_(false);
        m_21530_();

        // Flying movement that hovers in place, with a maximum turn of 10, to match the flying
        // navigation below.
        this.f_21342_ = new FlyingMoveControl(this, 10, true);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // =========================
    // Entity Data Init
    // =========================
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The sentinel values tell the client tick to fall back to its own rotation until the
        // server sets real angles.
        this.f_19804_.m_135372_(DATA_yaw, -9999);
        this.f_19804_.m_135372_(DATA_pitch, -9999);
    }

    // =========================
    // Navigation / AI
    // =========================
    @Override
    protected PathNavigation m_6037_(Level world) {
        // Flying navigation so paths are not tied to the ground, matching the flying move control.
        return new FlyingPathNavigation(this, world);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // No combat logic
    }

    // =========================
    // Attributes & State
    // =========================
    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_8028_() {
        return false;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    // =========================
    // Immunities
    // =========================
    @Override
    public boolean m_6469_(DamageSource damagesource, float amount) {
        // Each listed type, and any damage whose direct source is an arrow, player, thrown potion
        // or area effect cloud, is refused with false. Only damage that passes every check reaches
        // the base handler.
        if (damagesource.m_276093_(DamageTypes.f_268631_)) return false;
        if (damagesource.m_7640_() instanceof AbstractArrow) return false;
        if (damagesource.m_7640_() instanceof Player) return false;
        if (damagesource.m_7640_() instanceof ThrownPotion
                || damagesource.m_7640_() instanceof AreaEffectCloud) return false;

        if (damagesource.m_276093_(DamageTypes.f_268671_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268585_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268722_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268450_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268482_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268493_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268641_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268441_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268565_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268448_)) return false;
        if (damagesource.m_276093_(DamageTypes.f_268650_)) return false;

        return super.m_6469_(damagesource, amount);
    }

    // =========================
    // Flags
    // =========================
    @Override
    public boolean m_6094_() {
        return true;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity entity) {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    // =========================
    // Scale Handling
    // =========================
    @Override
    public void m_6075_() {
        super.m_6075_();

        if (m_21204_().m_22171_(JujutsucraftModAttributes.SIZE.get())) {
            double scale = this.getPersistentData().m_128459_("size");
            // getDouble gives 0 for a missing "size" key, so only a positive stored size is
            // applied. The inequality check avoids resetting the base value on every pass.
            if (scale > 0 && m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22115_() != scale) {
                m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_(scale);
            }
        }

        m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Scales both width and height by the factor from SizeByNBTProcedure; a factor of 2
        // doubles the box from 0.6 wide to 1.2, for example.
        return super.m_6972_(pose).m_20388_((float) SizeByNBTProcedure.execute(this));
    }

    // =========================
    // Rendering / Movement
    // =========================
    @Override
    protected void m_7840_(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
        // no-op
    }

    @Override
    public void m_20242_(boolean ignored) {
        // The argument is ignored, so any caller that passes false still gets true.
        super.m_20242_(true);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Re-applied after the base step so anything the base logic changed is overwritten each
        // pass.
        m_20242_(true);
    }

    // =========================
    // Save / Load
    // =========================
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // The rotation is stored under these keys so it survives a reload along with the synced
        // values.
        compound.m_128405_("Datayaw", this.f_19804_.m_135370_(DATA_yaw));
        compound.m_128405_("Datapitch", this.f_19804_.m_135370_(DATA_pitch));
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);

        if (compound.m_128441_("Datayaw")) {
            int synced = compound.m_128451_("Datayaw");
            this.f_19804_.m_135381_(DATA_yaw, synced);
            // Setting both the current and previous rotation stops the entity from interpolating
            // from a stale angle after a load.
            m_146922_(synced);
            this.f_19859_ = synced;
        }

        if (compound.m_128441_("Datapitch")) {
            int synced = compound.m_128451_("Datapitch");
            this.f_19804_.m_135381_(DATA_pitch, synced);
            m_146926_(synced);
            this.f_19860_ = synced;
        }
    }

    public Entity getOwner(Level level) {
        // Reads the UUID string written by setOwner, returns null when it is empty, and otherwise
        // searches this entity's box grown by 64 blocks for a match. A malformed string makes
        // UUID.fromString throw, which the catch turns into null, so owners farther away are never
        // found.
        String uuidStr = getPersistentData().m_128461_("OWNER_UUID");
        if (uuidStr == null || uuidStr.isEmpty()) return null;

        try {
            java.util.UUID uuid = java.util.UUID.fromString(uuidStr);

            List<Entity> found = level.m_142425_(
                    EntityTypeTest.m_156916_(Entity.class),
                    this.m_20191_().m_82400_(64.0),
                    e -> e.m_20148_().equals(uuid)
            );

            return found.isEmpty() ? null : found.get(0);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Resolution order: cached field, then originX, originY and originZ from persistent data, then
     * a living owner, then this entity's own position. Whichever succeeds is cached, so the result
     * never changes afterwards.
     */
    public Vec3 getSourcePosition() {
        if (originPos != null) {
            return originPos;
        }

        if (getPersistentData().m_128441_("originX")) {
            double x = getPersistentData().m_128459_("originX");
            double y = getPersistentData().m_128459_("originY");
            double z = getPersistentData().m_128459_("originZ");
            originPos = new Vec3(x, y, z);
            return originPos;
        }

        Entity ownerEntity = getOwner(this.m_9236_());

        if (ownerEntity != null
                && ownerEntity.m_6084_()
                && this.m_20280_(ownerEntity) < (50 * 50)) {
            originPos = ownerEntity.m_146892_();
        } else {
            // The fallback caches the entity's position at the time of the first call, so the beam
            // starts where the entity was then.
            originPos = this.m_20182_();
        }

        return originPos;
    }

    // =========================
    // Client Tick (Trail Logic)
    // =========================
    @Override
    public void m_8119_() {
        super.m_8119_();

        // The client branch builds only visuals; all gameplay runs in the server branch below.
        if (m_9236_().m_5776_()) {

            // ---- Trail Initialization ----
            if (trail == null) {
                // Lazy setup on the first client tick, holding up to 200 trail points, and
                // capturing the source before the entity has moved far.
                trail = TrailPointBuilder.create(200);
                originPos = getSourcePosition();
                emissionTicks = 35;
                connectionBroken = false;
            }

            // ---- Trail Lifecycle State ----
            boolean isDying = f_19797_ > 135;

            if (isDying) {
                // Fade out quickly
                connectionBroken = true;
                // No new points are added, and the oldest one is removed each tick, so the beam
                // shrinks from the source end.
                trail.tickTrailPoints();

                List<TrailPoint> points = trail.getTrailPoints();
                if (!points.isEmpty()) {
                    points.remove(0);
                }

            } else if (f_19797_ <= emissionTicks && !connectionBroken) {
                // Extending beam
                Vec3 startPos = getSourcePosition();

                // A point is appended at the current position, then point 0 is pinned to the
                // source so the beam stays anchored as it stretches.
                trail.addTrailPoint(this.m_20182_());
                trail.tickTrailPoints();

                List<TrailPoint> points = trail.getTrailPoints();
                if (!points.isEmpty()) {
                    points.set(0, new TrailPoint(startPos, 0));
                }

                // 40% chance per tick to spawn two blood particles around the source, 0.05 to 0.30
                // blocks out horizontally and within 0.15 vertically.
                if (m_9236_().m_213780_().m_188501_() < 0.4f) {
                    int particles = 2;
                    for (int i = 0; i < particles; i++) {
                        double ang = m_9236_().m_213780_().m_188500_() * Math.PI * 2;
                        double rad = 0.05 + m_9236_().m_213780_().m_188500_() * 0.25;
                        double rx = startPos.f_82479_ + Math.cos(ang) * rad;
                        double rz = startPos.f_82481_ + Math.sin(ang) * rad;
                        double ry = startPos.f_82480_ + (m_9236_().m_213780_().m_188500_() - 0.5) * 0.3;
                        m_9236_().m_7106_(ParticleInit.BLOOD.get(), rx, ry, rz, 0, 0, 0);
                    }
                }

            } else {
                // Idle / dissipating beam
                connectionBroken = true;

                if (m_6084_()) {
                    trail.addTrailPoint(this.m_20182_());
                }

                trail.tickTrailPoints();
                List<TrailPoint> points = trail.getTrailPoints();

                if (!points.isEmpty()) {
                    // While alive with 15 or fewer points, nothing is removed. Otherwise two are
                    // removed per tick: alive with 40 points, it gains one and loses two, so it
                    // shrinks by one per tick until it reaches 15. Once dead, it only shrinks by
                    // two per tick.
                    int remove = (m_6084_() && points.size() <= 15) ? 0 : 2;
                    for (int i = 0; i < remove && !points.isEmpty(); i++) {
                        points.remove(0);
                    }
                }
            }

            // ---- Rotation Sync ----
            int netYaw = this.f_19804_.m_135370_(DATA_yaw);
            int netPitch = this.f_19804_.m_135370_(DATA_pitch);

            // Fall back to the local angle while the server has not sent one.
            float yaw = (netYaw == -9999) ? m_146908_() : netYaw;
            float pitch = (netPitch == -9999) ? m_146909_() : netPitch;

            // During the first ticks, the previous and body rotations are set to match so the
            // model doesn't swing in from its spawn angle.
            if (f_19797_ <= 2) {
                f_19859_ = yaw;
                f_19860_ = pitch;
                f_20884_ = yaw;
                f_20886_ = yaw;
            }

            // Applied every client tick, so the synced angles override any local rotation change.
            m_146922_(yaw);
            m_146926_(pitch);
            m_5618_(yaw);
            m_5616_(yaw);

        } else {
            // Server-side logic
            AIPiercingBlood.execute(m_9236_(), m_20185_(), m_20186_(), m_20189_(), this);
        }
    }

    // =========================
    // Misc
    // =========================
    public static void init() {
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The SIZE attribute starts at 1, and the scale handler replaces it when a positive "size"
        // is stored.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0)
                .m_22268_(Attributes.f_22276_, 250)
                .m_22268_(Attributes.f_22284_, 0)
                .m_22268_(Attributes.f_22281_, 0)
                .m_22268_(Attributes.f_22277_, 16)
                .m_22268_(Attributes.f_22278_, 15)
                .m_22268_(Attributes.f_22280_, 0)
                .m_22268_(JujutsucraftModAttributes.SIZE.get(), 1);
    }

    // =========================
    // Geckolib
    // =========================
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
         // A single looping "idle" clip, with no state-based switching.
         data.add(new AnimationController<>(this, "controller", 0,
        state -> state.setAndContinue(RawAnimation.begin().thenLoop("idle"))
        ));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    
}
