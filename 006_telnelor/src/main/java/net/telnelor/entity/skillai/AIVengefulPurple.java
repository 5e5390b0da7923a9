package net.telnelor.entity.skillai;

import net.telnelor.network.ServerVFXDispatch;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.BulletDomainHit2Procedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server tick of the Vengeful Purple: it flies straight along x/y/z_power, erasing blocks and
 * hurting everything in its radius, and bursts at the end of its life. The capture marker spawned
 * by SingularityCaptureSequence (IsCaptureSingularity) only hangs still and is removed by that
 * sequence.
 *
 * Persistent data read: OWNER_UUID, cnt6 (charge), x/y/z_power (direction; empty means the
 * owner's look). Written: cnt1 (age), cnt2 (first-tick flag), Damage, Range, knockback,
 * BlockRange, BlockDamage.
 */
public class AIVengefulPurple {

	/**
	 * At 1.5 blocks per tick, a full-charge flight of 110 ticks covers about 165 blocks.
	 */
	private static final double SPEED = 1.5;

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || world.m_5776_() || entity.m_213877_())
			return;

		double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
		entity.getPersistentData().m_128347_("cnt1", cnt1);

		if (entity.getPersistentData().m_128471_("IsCaptureSingularity")) {
			// The marker is held still every tick, so nothing it was given carries it off.
			entity.m_20256_(Vec3.f_82478_);
			// The capture lasts 120 ticks; a marker left behind by an unloaded target goes away.
			if (cnt1 > 200)
				entity.m_146870_();
			return;
		}

		Entity owner = null;
		if (LogicOwnerExistProcedure.execute(world, entity))
			owner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));

		// cnt6 = 5 gives CNT6 = 1.5: radius 4.5, Range 9, Damage 45 and BlockDamage 30.
		double CNT6 = 1 + (entity.getPersistentData().m_128459_("cnt6") * 0.1);
		double radius = 3 * CNT6;
		Vec3 dir = AIVengefulRed.direction(entity, owner);

		// The first-tick sound plays at the x, y, z passed in, not at the entity's position.
		if (entity.getPersistentData().m_128459_("cnt2") == 0) {
			entity.getPersistentData().m_128347_("cnt2", 1);
			if (world instanceof Level _level)
				_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.end_gateway.spawn")), SoundSource.NEUTRAL,
						(float) (2 * CNT6), 0.5f);
			BulletDomainHit2Procedure.execute(world, entity);
			ServerVFXDispatch.spawnPurpleShockwaveRings(world, entity.m_20182_(), radius);
		}

		// The start is taken before the move, so the cloud trail spans the step just flown.
		Vec3 start = entity.m_20182_();
		AIVengefulRed.move(entity, dir.m_82490_(SPEED));
		// The larger swirl only shows above CNT6 1.3, that is cnt6 above 3.
		if (cnt1 % 2 == 0)
			ServerVFXDispatch.spawnPurpleFlightSwirl(world, entity.m_20182_(), dir, radius, CNT6 > 1.3);
		ServerVFXDispatch.spawnPurpleCloudParticles(world, start, entity.m_20182_(), 0.5 * CNT6);

		double x_pos = entity.m_20185_();
		double y_pos = entity.m_20186_();
		double z_pos = entity.m_20189_();

		// Erasure runs on odd ticks only, as the blue's block damage does.
		if (cnt1 % 2 == 1 && world instanceof ServerLevel _level && _level.m_46469_().m_46207_(GameRules.f_46132_)) {
			entity.getPersistentData().m_128347_("BlockRange", radius);
			entity.getPersistentData().m_128347_("BlockDamage", 20 * CNT6);
			// Particles off for the erasure, unlike the red's burst.
			entity.getPersistentData().m_128379_("noParticle", true);
			BlockDestroyAllDirectionProcedure.execute(world, x_pos, y_pos, z_pos, entity);
		}

		// The attack runs on every tick of flight, not only at the end.
		entity.getPersistentData().m_128347_("Damage", 30 * CNT6);
		entity.getPersistentData().m_128347_("Range", 2 * radius);
		entity.getPersistentData().m_128347_("knockback", 0.5);
		RangeAttackProcedure.execute(world, x_pos, y_pos, z_pos, entity);

		// 60 ticks plus 10 per charge level, so full charge (cnt6 = 5) flies 110 ticks.
		if (cnt1 > 60 + entity.getPersistentData().m_128459_("cnt6") * 10) {
			ServerVFXDispatch.spawnPurpleBurstParticles(world, entity.m_20182_(), radius, true);
			ServerVFXDispatch.spawnPurpleShockwaveRings(world, entity.m_20182_(), radius * 2);
			entity.m_146870_();
		}
	}
}
