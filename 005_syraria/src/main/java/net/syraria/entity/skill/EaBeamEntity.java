package net.syraria.entity.skill;

import net.syraria.entity.skillai.AIEaBeam;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Ea Beam entity.
 * Caster, direction, charge and overrun state are synced to clients.
 * Per-tick behaviour is handled by AIEaBeam.
 */
public class EaBeamEntity extends Entity {

    // Synced fields
    public static final EntityDataAccessor<Integer> CASTER_ID    = SynchedEntityData.m_135353_(EaBeamEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Yaw and pitch are in degrees. For a normal beam they come from the caster's head yaw and
     * body pitch at setup time.
     */
    public static final EntityDataAccessor<Float>   BEAM_YAW     = SynchedEntityData.m_135353_(EaBeamEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float>   BEAM_PITCH   = SynchedEntityData.m_135353_(EaBeamEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float>   CHARGE       = SynchedEntityData.m_135353_(EaBeamEntity.class, EntityDataSerializers.f_135029_);
    /**
     * True when the beam was set up in the Overrun phase.
     */
    public static final EntityDataAccessor<Boolean> IS_OVERRUN   = SynchedEntityData.m_135353_(EaBeamEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Set only by setup or setupOverrun and never restored from save data; clients have only the
     * synced CASTER_ID.
     */
    public LivingEntity caster;
    /** Resolved end position of the beam */
    public Vec3 endPosition = Vec3.f_82478_;
    /** Surface normal of the impact face */
    public Vec3 hitNormal = new Vec3(0.0, 1.0, 0.0);
    /** Last detected hit entity, or null */
    public Entity hitTarget = null;

    public EaBeamEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Lets the beam pass through blocks instead of being stopped by collision.
        this.f_19811_ = true;
    }

    /** Called after spawning to configure the beam parameters. */
    public void setup(LivingEntity caster, double charge) {
        // The caster must not be null; the following lines read its id, rotation and UUID.
        this.caster = caster;
        this.f_19804_.m_135381_(CASTER_ID,   caster.m_19879_());
        this.f_19804_.m_135381_(BEAM_YAW,    caster.m_6080_());
        this.f_19804_.m_135381_(BEAM_PITCH,  caster.m_146909_());
        this.f_19804_.m_135381_(CHARGE,      (float) charge);
        this.f_19804_.m_135381_(IS_OVERRUN,  false);
        // Unlike setupOverrun, the normal setup stores the owner UUID.
        this.getPersistentData().m_128359_("OWNER_UUID", caster.m_20149_());
        // Position beam muzzle before the first AI pass.
        net.syraria.entity.skillai.AIEaBeam.updateBeamPosition(this);
        // Compute endPosition right away so it is valid before the first tick.
        net.syraria.entity.skillai.AIEaBeam.updateEndPos(this);
    }

    /**
     * Sets up the beam in the Overrun phase,
     * moving in the given motion direction from the caster's eye position.
     */
    public void setupOverrun(LivingEntity caster, double charge, Vec3 motion) {
        this.caster = caster;
        this.f_19804_.m_135381_(CASTER_ID,  caster.m_19879_());
        this.f_19804_.m_135381_(CHARGE,     (float) charge);
        this.f_19804_.m_135381_(IS_OVERRUN, true);
        // Set the velocity
        this.m_20256_(motion);
        // Also compute initial yaw/pitch from motion direction
        float yaw = (float)(Mth.m_14136_(motion.f_82479_, motion.f_82481_) * 180.0 / Math.PI);
        // Pitch is atan2(y, horizontal length). For example, (1, 1, 0) gives 45; pure upward
        // motion gives 90.
        float pitch = (float)(Mth.m_14136_(motion.f_82480_, motion.m_165924_()) * 180.0 / Math.PI);
        this.f_19804_.m_135381_(BEAM_YAW,   yaw);
        this.f_19804_.m_135381_(BEAM_PITCH, pitch);
        // Position at caster's eyes
        Vec3 eyePos = caster.m_20299_(1.0F);
        // Unlike setup, this does not call the AIEaBeam positioning steps, so the end position
        // stays at its default until the AI runs.
        this.m_6034_(eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_);
    }

    @Override
    protected void m_8097_() {
        // -1 means no caster is synced yet.
        this.f_19804_.m_135372_(CASTER_ID,  -1);
        this.f_19804_.m_135372_(BEAM_YAW,   0.0F);
        this.f_19804_.m_135372_(BEAM_PITCH, 0.0F);
        this.f_19804_.m_135372_(CHARGE,     0.0F);
        this.f_19804_.m_135372_(IS_OVERRUN, false);
    }

    // Render within 256 blocks of the camera.
    @Override
    public boolean m_6783_(double distance) { return distance < (256.0 * 256.0); }

    public float getBeamYaw()   { return (float) this.f_19804_.m_135370_(BEAM_YAW); }
    public float getBeamPitch() { return (float) this.f_19804_.m_135370_(BEAM_PITCH); }
    public boolean isOverrun()  { return (boolean) this.f_19804_.m_135370_(IS_OVERRUN); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        net.syraria.entity.skillai.AIEaBeam.execute(this.m_9236_(), this);
    }

    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this); }
}
