package net.telnelor.entity.skillai;

import java.util.List;

import net.telnelor.entity.skill.BaseVengefulSkillEntity;
import net.telnelor.entity.skill.VengefulBlueEntity;
import net.telnelor.entity.skill.VengefulRedEntity;
import net.telnelor.network.ServerVFXDispatch;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.BulletDomainHit2Procedure;
import net.mcreator.jujutsucraft.procedures.EntityVectorProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server tick of the Vengeful Red projectile: it flies along x/y/z_power and bursts on the first
 * entity, block or at the end of its life, throwing everything around it outward. A red flagged
 * purple only flies next to its blue partner; AIVengefulBlueRed does the merge.
 *
 * Persistent data read: OWNER_UUID, cnt6 (charge), x/y/z_power (direction; empty means the
 * owner's look), NameRanged_ranged. Written: cnt1 (age), cnt2 (first-tick flag), Damage, Range,
 * knockback, BlockRange, BlockDamage.
 */
public class AIVengefulRed {

	/**
	 * At 2 blocks per tick over 40 ticks, a red that hits nothing travels up to about 80 blocks.
	 */
	private static final double SPEED = 2.0;
	/**
	 * Compared with >, so the burst comes on tick 41.
	 */
	private static final double LIFESPAN = 40;

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || world.m_5776_() || entity.m_213877_())
			return;

		// May be empty; burst then skips no one by UUID.
		String ownerUUID = entity.getPersistentData().m_128461_("OWNER_UUID");
		Entity owner = null;
		if (LogicOwnerExistProcedure.execute(world, entity))
			owner = GetEntityFromUUIDProcedure.execute(world, ownerUUID);

		// Same charge multiplier as the blue: cnt6 = 5 gives 1.5.
		double CNT6 = 1 + (entity.getPersistentData().m_128459_("cnt6") * 0.1);
		double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
		entity.getPersistentData().m_128347_("cnt1", cnt1);

		// The first call fixes x/y/z_power, so later turns of the owner's head do not steer the
		// red.
		Vec3 dir = direction(entity, owner);

		// cnt2 marks the first tick, so the sound and BulletDomainHit2Procedure run once.
		if (entity.getPersistentData().m_128459_("cnt2") == 0) {
			entity.getPersistentData().m_128347_("cnt2", 1);
			if (world instanceof Level _level)
				_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:electric_shock")),
						SoundSource.NEUTRAL, (float) (1.5 * CNT6), 1.5f);
			BulletDomainHit2Procedure.execute(world, entity);
		}

		// Purple half: fly beside the blue; without a partner for 40 ticks it fades out.
		if (entity instanceof VengefulRedEntity red && red.m_20088_().m_135370_(BaseVengefulSkillEntity.DATA_flag_purple)) {
			Entity partner = AIVengefulBlueRed.findPartner(world, entity, VengefulBlueEntity.class);
			// Same motion as the blue in AIVengefulBlueRed, so the pair closes in from both sides.
			// A purple red never bursts: it ends by the merge or by fading.
			Vec3 motion = dir.m_82490_(1.2);
			if (partner != null) {
				Vec3 toPartner = partner.m_20182_().m_82546_(entity.m_20182_());
				motion = motion.m_82549_(toPartner.m_82490_(0.25));
			} else if (cnt1 > 40) {
				entity.m_146870_();
				return;
			}
			move(entity, motion);
			ServerVFXDispatch.spawnPurpleIntertwineParticles(world, entity);
			return;
		}

		// The start is taken before the move, for the cloud trail.
		Vec3 start = entity.m_20182_();
		Vec3 motion = dir.m_82490_(SPEED);
		move(entity, motion);
		if (cnt1 % 2 == 0)
			ServerVFXDispatch.spawnRedFlightSparks(world, entity.m_20182_(), CNT6 > 1.3);
		ServerVFXDispatch.spawnRedCloudParticles(world, start, entity.m_20182_(), 0.3 * CNT6);

		// Only the point after the move is tested for a block.
		boolean hitBlock = !world.m_46859_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
		final Entity finalOwner = owner;
		// The owner is excluded both by reference and by UUID, so an unloaded or null owner is
		// still skipped. Other vengeful skills never set it off. The attack test uses the owner,
		// or the red itself when there is no owner.
		List<LivingEntity> hits = world.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(1.0),
				e -> e != entity && e != finalOwner && !e.m_20149_().equals(ownerUUID) && e.m_6084_()
						&& !(e instanceof BaseVengefulSkillEntity)
						&& LogicAttackProcedure.execute(world, finalOwner != null ? finalOwner : entity, e));

		if (hitBlock || !hits.isEmpty() || cnt1 > LIFESPAN)
			burst(world, entity, ownerUUID, CNT6);
	}

	/**
	 * The red's blast: damage and outward push around it, block damage when mob griefing is on,
	 * then the entity is removed.
	 */
	private static void burst(LevelAccessor world, Entity entity, String ownerUUID, double CNT6) {
		double x = entity.m_20185_();
		double y = entity.m_20186_();
		double z = entity.m_20189_();
		// cnt6 = 5 gives a range of 9.
		double range = 6 * CNT6;

		if (world instanceof ServerLevel _level && _level.m_46469_().m_46207_(GameRules.f_46132_)) {
			// cnt6 = 5 gives block range 6 and block damage 9.
			entity.getPersistentData().m_128347_("BlockRange", 4 * CNT6);
			entity.getPersistentData().m_128347_("BlockDamage", 6 * CNT6);
			entity.getPersistentData().m_128379_("noParticle", false);
			BlockDestroyAllDirectionProcedure.execute(world, x, y, z, entity);
		}

		// Reversal pushes out: everything inside the blast is thrown away from the centre, harder
		// the closer it stands.
		double bTeam = entity.getPersistentData().m_128459_("NameRanged_ranged");
		// The box is a cube, so corner entities beyond range are reached but get zero push from
		// the clamp below.
		for (Entity e : world.m_6443_(Entity.class, new AABB(entity.m_20182_(), entity.m_20182_()).m_82400_(range), e -> e != entity)) {
			if (!ownerUUID.isEmpty() && e.m_20149_().equals(ownerUUID))
				continue;
			if (bTeam != 0 && e.getPersistentData().m_128459_("NameRanged") == bTeam)
				continue;
			Vec3 away = e.m_20182_().m_82546_(entity.m_20182_());
			// The 0.5 floor limits the push at the centre. CNT6 1, range 6 and distance 3 give 3 ×
			// (1 − 0.5) = 1.5; at the edge the push is 0.
			double dist = Math.max(away.m_82553_(), 0.5);
			double push = 3.0 * CNT6 * (1 - Math.min(dist / range, 1));
			Vec3 v = away.m_82541_().m_82490_(push);
			// Upward speed is at least 0.4 × push, for example 0.6 for a push of 1.5, so targets
			// are lifted even when level with the centre.
			EntityVectorProcedure.execute(e, v.f_82479_, Math.max(v.f_82480_, 0.4 * push), v.f_82481_);
		}

		// The push comes before the attack. The attack's knockback, 2 × CNT6, is added on top.
		entity.getPersistentData().m_128347_("Damage", 15 * CNT6);
		entity.getPersistentData().m_128347_("Range", range);
		entity.getPersistentData().m_128347_("knockback", 2 * CNT6);
		RangeAttackProcedure.execute(world, x, y, z, entity);

		if (world instanceof Level _level)
			_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
					ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:crush")),
					SoundSource.NEUTRAL, (float) (2 * CNT6), 0.8f);
		ServerVFXDispatch.spawnRedBurstParticles(world, entity.m_20182_(), CNT6, true);
		// Removal comes last, after the procedures have read Damage, Range and the block values.
		entity.m_146870_();
	}

	/**
	 * Unit travel direction: x/y/z_power when set, else the owner's look, else the entity's own.
	 */
	static Vec3 direction(Entity entity, Entity owner) {
		Vec3 dir = new Vec3(entity.getPersistentData().m_128459_("x_power"), entity.getPersistentData().m_128459_("y_power"),
				entity.getPersistentData().m_128459_("z_power"));
		// An all-zero power counts as unset. The fallback is stored so the direction stays fixed
		// from then on.
		if (dir.m_82556_() < 1.0E-6) {
			dir = owner != null ? owner.m_20154_() : entity.m_20154_();
			entity.getPersistentData().m_128347_("x_power", dir.f_82479_);
			entity.getPersistentData().m_128347_("y_power", dir.f_82480_);
			entity.getPersistentData().m_128347_("z_power", dir.f_82481_);
		}
		// Any stored length is made unit, for example (0, 0, 3) becomes (0, 0, 1).
		return dir.m_82541_();
	}

	/**
	 * Moves by the given step with no collision test, as the blue does, and keeps it as velocity.
	 */
	static void move(Entity entity, Vec3 motion) {
		entity.m_20256_(motion);
		entity.m_6034_(entity.m_20185_() + motion.f_82479_, entity.m_20186_() + motion.f_82480_, entity.m_20189_() + motion.f_82481_);
	}
}
