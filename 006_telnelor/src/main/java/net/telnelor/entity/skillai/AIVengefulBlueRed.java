package net.telnelor.entity.skillai;

import java.util.Comparator;

import net.telnelor.entity.skill.BaseVengefulSkillEntity;
import net.telnelor.entity.skill.VengefulPurpleEntity;
import net.telnelor.entity.skill.VengefulRedEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.network.ServerVFXDispatch;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server tick of a Vengeful Blue flagged purple: it flies along x/y/z_power while drawing toward
 * its red partner (a VengefulRedEntity flagged purple with the same OWNER_UUID). Once they touch,
 * or 20 ticks have passed, both are removed and a Vengeful Purple is spawned between them with the
 * owner, charge, team and direction of the blue. Without a partner the blue fades after 40 ticks.
 */
public class AIVengefulBlueRed {

	public static void execute(LevelAccessor world, Entity entity) {
		// Server only. Removed entities are skipped, which covers a blue whose merge already
		// happened.
		if (entity == null || world.m_5776_() || entity.m_213877_())
			return;

		Entity owner = null;
		// The owner may stay null; direction then falls back to the entity's own look.
		if (LogicOwnerExistProcedure.execute(world, entity))
			owner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));

		// Counts up from 1 on the first tick.
		double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
		entity.getPersistentData().m_128347_("cnt1", cnt1);

		Vec3 dir = AIVengefulRed.direction(entity, owner);
		VengefulRedEntity partner = findPartner(world, entity, VengefulRedEntity.class);

		if (partner == null) {
			// Without a partner the blue is removed on tick 41.
			if (cnt1 > 40) {
				entity.m_146870_();
				return;
			}
			AIVengefulRed.move(entity, dir.m_82490_(1.2));
			ServerVFXDispatch.spawnPurpleIntertwineParticles(world, entity);
			return;
		}

		Vec3 toPartner = partner.m_20182_().m_82546_(entity.m_20182_());
		// The merge happens at 20 ticks even if the two are still far apart.
		if (toPartner.m_82553_() < 1.5 || cnt1 >= 20) {
			merge(world, entity, partner, dir);
			return;
		}
		// A quarter of the gap is added each tick: 4 blocks apart adds 1 block toward the red. The
		// red does the same, so the gap closes from both sides.
		AIVengefulRed.move(entity, dir.m_82490_(1.2).m_82549_(toPartner.m_82490_(0.25)));
		ServerVFXDispatch.spawnPurpleIntertwineParticles(world, entity);
		ServerVFXDispatch.spawnBlueStreamParticles(world, entity.m_20182_(), partner.m_20182_(), 0.3);
	}

	private static void merge(LevelAccessor world, Entity blue, Entity red, Vec3 dir) {
		Vec3 mid = blue.m_20182_().m_82549_(red.m_20182_()).m_82490_(0.5);
		// The stronger half sets the charge of the purple.
		double cnt6 = Math.max(blue.getPersistentData().m_128459_("cnt6"), red.getPersistentData().m_128459_("cnt6"));
		if (world instanceof ServerLevel sl) {
			VengefulPurpleEntity purple = AnomaliesModEntities.VENGEFUL_PURPLE.get().m_20615_(sl);
			if (purple != null) {
				purple.m_6034_(mid.f_82479_, mid.f_82480_, mid.f_82481_);
				purple.getPersistentData().m_128359_("OWNER_UUID", blue.getPersistentData().m_128461_("OWNER_UUID"));
				// The team value comes from the blue alone.
				purple.getPersistentData().m_128347_("NameRanged_ranged", blue.getPersistentData().m_128459_("NameRanged_ranged"));
				purple.getPersistentData().m_128347_("cnt6", cnt6);
				purple.getPersistentData().m_128347_("x_power", dir.f_82479_);
				purple.getPersistentData().m_128347_("y_power", dir.f_82480_);
				purple.getPersistentData().m_128347_("z_power", dir.f_82481_);
				// A size of 1 + 0.2 × cnt6 makes cnt6 = 5 twice normal size.
				if (purple.m_21051_(JujutsucraftModAttributes.SIZE.get()) != null)
					purple.m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_(1.0 + cnt6 * 0.2);
				sl.m_7967_(purple);
			}
			sl.m_5594_(null, BlockPos.m_274561_(mid.f_82479_, mid.f_82480_, mid.f_82481_),
					ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.end_gateway.spawn")), SoundSource.NEUTRAL, 3, 0.5f);
		}
		// Effect sizes also grow with charge. cnt6 = 4 gives rings of radius 5 and a burst of 4.
		ServerVFXDispatch.spawnPurpleShockwaveRings(world, mid, 3.0 + cnt6 * 0.5);
		ServerVFXDispatch.spawnPurpleBurstParticles(world, mid, 2.0 + cnt6 * 0.5, false);
		// Both halves are removed even when no purple could be spawned.
		blue.m_146870_();
		red.m_146870_();
	}

	/**
	 * Nearest live entity of the given kind within 24 blocks that is flagged purple and has the
	 * same OWNER_UUID, or null.
	 */
	static <T extends BaseVengefulSkillEntity> T findPartner(LevelAccessor world, Entity entity, Class<T> type) {
		String ownerUUID = entity.getPersistentData().m_128461_("OWNER_UUID");
		// The search box is the entity's box grown by 24 blocks. The nearest match is picked, and
		// ties fall to whichever the stream meets first.
		return world.m_6443_(type, entity.m_20191_().m_82400_(24), e -> e != entity && !e.m_213877_()
				&& e.m_20088_().m_135370_(BaseVengefulSkillEntity.DATA_flag_purple)
				&& ownerUUID.equals(e.getPersistentData().m_128461_("OWNER_UUID")))
				.stream().min(Comparator.comparingDouble(e -> e.m_20280_(entity))).orElse(null);
	}
}
