/*
 * Beam effect entity. On the server every update is handed to AIPsychicEnergyBeam.execute. On the
 * client the entity builds a Lodestone trail from its own positions in three phases keyed on the
 * counter f_19797_: emission up to emissionTicks, trailing once the connection breaks, and
 * shrinking after DEATH_START_TICK. getSourcePosition finds the owner through the OWNER_UUID
 * string and derives an offset start point from the owner's pose, falling back to a cached or
 * stored origin. Yaw and pitch are synced as whole-degree integers, with -9999 meaning unset.
 */
package net.telnelor.entity.skill;

import java.util.List;
import java.util.UUID;

import net.telnelor.entity.skillai.AIPsychicEnergyBeam;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;
import team.lodestar.lodestone.systems.rendering.trail.TrailPointBuilder;

public class PsychicEnergyBeamEntity extends Entity {

    /**
     * Once f_19797_ exceeds 30, the client stops adding points and drops the oldest point on each
     * call.
     */
    private static final int DEATH_START_TICK = 30;
    /**
     * These are integer accessors, so a synced angle carries whole degrees only; -9999 is the
     * unset marker checked in m_8119_.
     */
    public static final EntityDataAccessor<Integer> DATA_yaw = SynchedEntityData.m_135353_(PsychicEnergyBeamEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> DATA_pitch = SynchedEntityData.m_135353_(PsychicEnergyBeamEntity.class, EntityDataSerializers.f_135028_);
    public TrailPointBuilder trail;
    /**
     * Cached start point. getSourcePosition fills it from the live owner after the connection
     * breaks, or from the originX/Y/Z keys, and returns it when the owner can't be used.
     */
    public Vec3 originPos;
    public boolean connectionBroken = false;
    public int emissionTicks = 10; // Beam-Hold-Phase

    public PsychicEnergyBeamEntity(EntityType<? extends PsychicEnergyBeamEntity> type, Level world) {
        super(type, world);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_yaw, -9999);
        this.f_19804_.m_135372_(DATA_pitch, -9999);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().m_5776_()) {
            // CLIENT SIDE LOGIC
            if (this.trail == null) {
                // Creating the trail also resets the phase fields, so a fresh trail starts with
                // the connection intact.
                this.trail = TrailPointBuilder.create(25);
                this.emissionTicks = 10;
                this.connectionBroken = false;
            }

            boolean isDying = this.f_19797_ > DEATH_START_TICK;

            if (isDying) {
                this.connectionBroken = true;
                this.trail.tickTrailPoints();
                List<TrailPoint> points = this.trail.getTrailPoints();
                if (!points.isEmpty()) {
                    points.remove(0);
                }
            } else if (this.f_19797_ <= emissionTicks && !connectionBroken) {
                // Emission phase: the newest point is the entity's position, and index 0 is
                // overwritten with the source position, so the drawn trail stays attached to its
                // origin while the beam travels. Once connectionBroken is set, this branch is
                // skipped even if the counter is still low.
                Vec3 sourcePos = getSourcePosition();
                this.trail.addTrailPoint(this.m_20182_());
                this.trail.tickTrailPoints();

                List<TrailPoint> points = this.trail.getTrailPoints();
                if (!points.isEmpty()) {
                    points.set(0, new TrailPoint(sourcePos, 0));
                }
            } else {
                // Trailing phase, for example f_19797_ from 11 to 30 with the default
                // emissionTicks of 10. Points are still added while m_6084_ holds, but index 0 is
                // no longer pinned, and the two oldest points are removed per call while more than
                // 15 remain.
                this.connectionBroken = true;

                if (this.m_6084_()) {
                    this.trail.addTrailPoint(this.m_20182_());
                }

                this.trail.tickTrailPoints();

                List<TrailPoint> points = this.trail.getTrailPoints();
                if (!points.isEmpty()) {
                    int removeCount = 2;
                    // While alive, keep a minimum displayed trail length so it doesn't vanish too early.
                    if (this.m_6084_() && points.size() <= 15) {
                        removeCount = 0;
                    }
                    for (int i = 0; i < removeCount; i++) {
                        if (!points.isEmpty()) {
                            points.remove(0);
                        }
                    }
                }
            }

            int rawYaw = this.f_19804_.m_135370_(DATA_yaw);
            int rawPitch = this.f_19804_.m_135370_(DATA_pitch);

            // While an accessor still holds -9999, the entity keeps its own rotation from
            // m_146908_ or m_146909_.
            float yawDeg = rawYaw == -9999 ? this.m_146908_() : (float) rawYaw;
            float pitchDeg = rawPitch == -9999 ? this.m_146909_() : (float) rawPitch;

            // On the first ticks, sync the previous rotation so rendering does not interpolate from a stale value.
            if (this.f_19797_ <= 2) {
                this.f_19859_ = yawDeg;
                this.f_19860_ = pitchDeg;
            }

            this.m_146922_(yawDeg);
            this.m_146926_(pitchDeg);

        } else {
            // SERVER SIDE
            AIPsychicEnergyBeam.execute(this.m_9236_(), this);
        }
    }

    public Entity getOwner(Level level) {
        // A missing or empty OWNER_UUID gives null. A malformed string makes UUID.fromString
        // throw, and the catch turns that into null as well.
        String ownerUuidStr = this.getPersistentData().m_128461_("OWNER_UUID");
        if (ownerUuidStr == null || ownerUuidStr.isEmpty()) return null;
        try {
            UUID uuid = UUID.fromString(ownerUuidStr);
            // Only entities inside the box from m_20191_, grown by m_82400_(64), are searched, so
            // an owner outside it counts as absent; the first match is taken.
            List<Entity> matches = level.m_142425_(
                    EntityTypeTest.m_156916_(Entity.class),
                    this.m_20191_().m_82400_(64),
                    e -> e.m_20148_().equals(uuid)
            );
            return matches.isEmpty() ? null : matches.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public Vec3 getSourcePosition() {
        Entity owner = getOwner(this.m_9236_());
        // The owner is used only while it exists, m_6084_ holds and m_20280_ to it is below
        // 2500.0. Otherwise the method returns, in order, the cached originPos, then the
        // originX/Y/Z keys, then this entity's own position.
        if (owner != null && owner.m_6084_() && this.m_20280_(owner) < 2500.0) {
            double yawRad = Math.toRadians(owner.m_146908_());
            // Sideways unit vector built from the owner's yaw: at yaw 0 it is (-1, 0, 0), which
            // scales to an offset of (-0.375, 0, 0).
            Vec3 rightUnit = new Vec3(-Math.cos(yawRad), 0, -Math.sin(yawRad));
            Vec3 rightOffset = rightUnit.m_82490_(0.375);

            Vec3 lookDir = owner.m_20154_();
            // The start point is 0.72 of the owner's m_20206_ above its position, plus the side
            // offset, plus 0.8 along its look vector. With m_20206_ at 1.8, the vertical part is
            // 1.296.
            Vec3 computed = owner.m_20182_()
                    .m_82520_(0, owner.m_20206_() * 0.72, 0)
                    .m_82549_(rightOffset)
                    .m_82549_(lookDir.m_82490_(0.8));

            if (this.connectionBroken) {
                this.originPos = computed;
            }
            return computed;
        } else if (this.originPos != null) {
            return this.originPos;
        } else if (this.getPersistentData().m_128441_("originX")) {
            double x = this.getPersistentData().m_128459_("originX");
            double y = this.getPersistentData().m_128459_("originY");
            double z = this.getPersistentData().m_128459_("originZ");
            this.originPos = new Vec3(x, y, z);
            return this.originPos;
        }
        return this.m_20182_();
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128405_("Datayaw", this.f_19804_.m_135370_(DATA_yaw));
        compound.m_128405_("Datapitch", this.f_19804_.m_135370_(DATA_pitch));
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // The rotation and previous-rotation fields are set along with the synced value, so the
        // first rendered frame after loading starts from the loaded angle.
        if (compound.m_128441_("Datayaw")) {
            int yaw = compound.m_128451_("Datayaw");
            this.f_19804_.m_135381_(DATA_yaw, yaw);
            this.m_146922_(yaw);
            this.f_19859_ = yaw;
        }
        if (compound.m_128441_("Datapitch")) {
            int pitch = compound.m_128451_("Datapitch");
            this.f_19804_.m_135381_(DATA_pitch, pitch);
            this.m_146926_(pitch);
            this.f_19860_ = pitch;
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
