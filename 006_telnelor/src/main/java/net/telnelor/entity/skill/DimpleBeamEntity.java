package net.telnelor.entity.skill;

import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.SkillVFXPacket;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

/**
 * Dimple's beam. A normal beam stays at the caster's eyes for 40 ticks, follows its aim and hits
 * along the line up to the first block every 4 ticks. An overrun beam is a spike ball that flies
 * with its motion and bursts on the first entity or block (SkillVFX 19). Aim, overrun and god
 * state are synced; clients work out endPosition themselves from the synced aim.
 */
public class DimpleBeamEntity extends Entity {

	/**
	 * Each accessor gets its default in m_8097_. The server sets them in init, follow and
	 * setupOverrun, and clients read them through the getters.
	 */
	public static final EntityDataAccessor<Float> BEAM_YAW = SynchedEntityData.m_135353_(DimpleBeamEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Float> BEAM_PITCH = SynchedEntityData.m_135353_(DimpleBeamEntity.class, EntityDataSerializers.f_135029_);
	public static final EntityDataAccessor<Boolean> IS_OVERRUN = SynchedEntityData.m_135353_(DimpleBeamEntity.class, EntityDataSerializers.f_135035_);
	public static final EntityDataAccessor<Boolean> GOD_BEAM = SynchedEntityData.m_135353_(DimpleBeamEntity.class, EntityDataSerializers.f_135035_);

	/**
	 * With hits every 2 blocks, a beam that reaches full range gets 25 range attacks per pass (d =
	 * 0, 2, ..., 48).
	 */
	private static final double RANGE = 48.0;
	/**
	 * Checked with >, so the beam is kept while the tick counter is 40 and goes on the next server
	 * tick.
	 */
	private static final int LIFETIME = 40;

	/** Set only by setup or setupOverrun and never saved; a beam without it is removed. */
	public LivingEntity caster;
	/** Where a normal beam ends: the first block along its aim, or RANGE blocks out. */
	public Vec3 endPosition = Vec3.f_82478_;
	/**
	 * Neither synced nor saved; only the server reads it, for damage.
	 */
	private double grade;

	public DimpleBeamEntity(EntityType<DimpleBeamEntity> type, Level level) {
		super(type, level);
		this.f_19811_ = true;
		this.f_19794_ = true;
	}

	/**
	 * Order matters: init sets caster, follow places the beam and writes its aim, and only then
	 * can updateEndPos trace from the right point and angles.
	 */
	public void setup(LivingEntity caster, boolean isGodBeam, double grade) {
		init(caster, isGodBeam, grade, false);
		follow();
		updateEndPos();
	}

	public void setupOverrun(LivingEntity caster, boolean isGodBeam, double grade, Vec3 motion) {
		init(caster, isGodBeam, grade, true);
		this.m_20256_(motion);
		// Same angles the renderer would take from the direction, in degrees.
		this.f_19804_.m_135381_(BEAM_YAW, (float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * 180.0 / Math.PI));
		this.f_19804_.m_135381_(BEAM_PITCH, (float) (Mth.m_14136_(motion.f_82480_, motion.m_165924_()) * 180.0 / Math.PI));
		// An overrun ball starts at the bare eye position, without the half-block forward and 0.2
		// lower offset that follow uses.
		Vec3 eyePos = caster.m_20299_(1.0F);
		this.m_6034_(eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_);
	}

	private void init(LivingEntity caster, boolean isGodBeam, double grade, boolean overrun) {
		this.caster = caster;
		this.grade = grade;
		this.f_19804_.m_135381_(GOD_BEAM, isGodBeam);
		this.f_19804_.m_135381_(IS_OVERRUN, overrun);
		// OWNER_UUID is written before SetRangedAmmoProcedure is called.
		this.getPersistentData().m_128359_("OWNER_UUID", caster.m_20149_());
		SetRangedAmmoProcedure.execute(caster, this);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(BEAM_YAW, 0.0F);
		this.f_19804_.m_135372_(BEAM_PITCH, 0.0F);
		this.f_19804_.m_135372_(IS_OVERRUN, false);
		this.f_19804_.m_135372_(GOD_BEAM, false);
	}

	public float getBeamYaw() { return this.f_19804_.m_135370_(BEAM_YAW); }
	public float getBeamPitch() { return this.f_19804_.m_135370_(BEAM_PITCH); }
	public boolean isOverrun() { return this.f_19804_.m_135370_(IS_OVERRUN); }
	public boolean isGodBeam() { return this.f_19804_.m_135370_(GOD_BEAM); }

	@Override
	public void m_8119_() {
		super.m_8119_();
		Level level = this.m_9236_();
		// caster is never saved or synced, so it is null on every client copy and after a reload.
		// This check runs on the server only, where a beam that lost it ends on its next tick. An
		// overrun ball still bursts.
		if (!level.m_5776_() && (caster == null || this.f_19797_ > LIFETIME)) {
			if (isOverrun()) burst(); else this.m_146870_();
			return;
		}
		if (isOverrun()) {
			// The client only draws the trail; the ball's position comes from the server.
			if (level.m_5776_()) {
				DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT, () -> () ->
						net.telnelor.client.vfx.DimpleVFX.spawnOverrunTrail(level, this.m_20182_(), isGodBeam()));
				return;
			}
			tickOverrun();
			return;
		}

		if (!level.m_5776_()) {
			// caster is non-null here, because the null case returned above.
			if (!caster.m_6084_()) {
				this.m_146870_();
				return;
			}
			follow();
		}
		// Runs on both sides. The client traces from its synced position and aim to get its own
		// endPosition.
		updateEndPos();
		if (level.m_5776_()) {
			// Impact particles are pushed back along the beam, toward where it came from.
			Vec3 normal = this.m_20182_().m_82546_(endPosition).m_82541_();
			DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT, () -> () ->
					net.telnelor.client.vfx.DimpleVFX.spawnBeamImpactParticles(level, endPosition, normal, isGodBeam()));
		} else if (this.f_19797_ % 4 == 0) {
			// Counter values 4, 8, ..., 40 give 10 hit passes over a normal beam's life.
			hitAlongBeam();
		}
	}

	/** Keeps a normal beam at the caster's eyes (half a block out, 0.2 lower) and on its aim. */
	private void follow() {
		// Half a block out along the look and 0.2 below the eyes.
		Vec3 pos = caster.m_20299_(1.0F).m_82549_(caster.m_20154_().m_82490_(0.5)).m_82492_(0, 0.2, 0);
		this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
		this.f_19804_.m_135381_(BEAM_YAW, caster.m_146908_());
		this.f_19804_.m_135381_(BEAM_PITCH, caster.m_146909_());
	}

	private Vec3 aim() {
		// Yaw 0 and pitch 0 give (0, 0, 1), and yaw 90 gives (-1, 0, 0). A positive pitch points
		// down.
		double yaw = Math.toRadians(getBeamYaw());
		double pitch = Math.toRadians(getBeamPitch());
		return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	private void updateEndPos() {
		Vec3 start = this.m_20182_();
		this.endPosition = this.m_9236_().m_45547_(new ClipContext(start, start.m_82549_(aim().m_82490_(RANGE)),
				ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this)).m_82450_();
	}

	/**
	 * One range attack every 2 blocks from the muzzle to the end, then block damage at the end
	 * when the beam stopped on a block and mob griefing is on.
	 */
	private void hitAlongBeam() {
		Level level = this.m_9236_();
		boolean god = isGodBeam();
		Vec3 start = this.m_20182_();
		Vec3 dir = aim();
		double length = Math.sqrt(start.m_82557_(endPosition));
		// Grade 20 gives 10 + 10 = 20 for a normal beam and 25 + 10 = 35 for a god beam.
		this.getPersistentData().m_128347_("Damage", (god ? 25.0 : 10.0) + grade * 0.5);
		this.getPersistentData().m_128347_("Range", god ? 4.0 : 3.0);
		this.getPersistentData().m_128347_("knockback", 0.2);
		// Hit points fall every 2 blocks from the muzzle. A 7-block beam hits at 0, 2, 4 and 6, so
		// the end itself is hit only when the length is a multiple of 2.
		for (double d = 0; d <= length; d += 2.0) {
			Vec3 p = start.m_82549_(dir.m_82490_(d));
			RangeAttackProcedure.execute(level, p.f_82479_, p.f_82480_, p.f_82481_, this);
		}
		// The 0.01 margin means a trace that ran the full 48 blocks without meeting a block breaks
		// nothing.
		if (length < RANGE - 0.01 && level.m_46469_().m_46207_(GameRules.f_46132_)) {
			this.getPersistentData().m_128347_("BlockRange", god ? 3.0 : 2.0);
			this.getPersistentData().m_128347_("BlockDamage", god ? 4.0 : 2.0);
			this.getPersistentData().m_128379_("noParticle", false);
			BlockDestroyAllDirectionProcedure.execute(level, endPosition.f_82479_, endPosition.f_82480_, endPosition.f_82481_, this);
		}
	}

	private void tickOverrun() {
		Level level = this.m_9236_();
		Vec3 next = this.m_20182_().m_82549_(this.m_20184_());
		this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
		boolean blocked = !level.m_46859_(BlockPos.m_274561_(next.f_82479_, next.f_82480_, next.f_82481_));
		// The caster is excluded, and LogicAttackProcedure decides who else may set off the burst.
		boolean hit = !level.m_6443_(LivingEntity.class, new AABB(next, next).m_82400_(1.0),
				e -> e != caster && e.m_6084_() && LogicAttackProcedure.execute(level, caster, e)).isEmpty();
		if (blocked || hit)
			burst();
	}

	/** The overrun ball's blast, then removal. */
	private void burst() {
		Level level = this.m_9236_();
		boolean god = isGodBeam();
		// The Range below is the diameter: 3 normal, 5 god. Grade 20 gives damage 6 + 6 = 12
		// normal and 15 + 6 = 21 god.
		float radius = god ? 2.5F : 1.5F;
		double x = this.m_20185_();
		double y = this.m_20186_();
		double z = this.m_20189_();
		this.getPersistentData().m_128347_("Damage", (god ? 15.0 : 6.0) + grade * 0.3);
		this.getPersistentData().m_128347_("Range", radius * 2);
		this.getPersistentData().m_128347_("knockback", 1.0);
		RangeAttackProcedure.execute(level, x, y, z, this);
		if (level.m_46469_().m_46207_(GameRules.f_46132_)) {
			this.getPersistentData().m_128347_("BlockRange", radius);
			this.getPersistentData().m_128347_("BlockDamage", 3.0);
			this.getPersistentData().m_128379_("noParticle", false);
			BlockDestroyAllDirectionProcedure.execute(level, x, y, z, this);
		}
		// SkillVFX 19 goes to players within 64 blocks in this dimension, with the entity id read
		// before removal.
		if (level instanceof ServerLevel sl)
			AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(x, y, z, 64, sl.m_46472_())),
					new SkillVFXPacket(19, this.m_20182_(), Vec3.f_82478_, radius, god, this.m_19879_()));
		this.m_146870_();
	}

	/**
	 * Nothing is loaded or saved. A reloaded beam has no caster and ends on its first server tick.
	 */
	@Override protected void m_7378_(CompoundTag tag) {}
	@Override protected void m_7380_(CompoundTag tag) {}
	@Override public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
