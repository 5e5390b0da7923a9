package net.peldania.technique.shrine.skill;

import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Cleave: a close slash whose damage adapts to the target's toughness (a share of its max
 * health). Tick 1 winds up, tick 5 strikes in front of the caster, the skill ends after tick 10.
 * <p>
 * A caster flagged with "anomalies_jjk.force_slam_cleave" (set by the Heian Sukuna AI when its
 * target is far) leaps at the target instead and slams down on tick 10 with a wider, block-breaking
 * hit; the flag is used up on tick 1 and the skill then ends after tick 15. "cnt7" holds the mode
 * (1 normal, 2 slam).
 */
public class Cleave {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
		entity.getPersistentData().m_128347_("cnt1", cnt1);
		// Only mobs have a target. A dead target is treated as none, so players and targetless
		// mobs get no adaptive damage.
		LivingEntity target = entity instanceof Mob mob ? mob.m_5448_() : null;
		if (target != null && !target.m_6084_())
			target = null;

		if (cnt1 == 1) {
			// The flag is read and then cleared on tick 1, so it drives only this cast. From here
			// on, the mode lives in cnt7.
			boolean slam = entity.getPersistentData().m_128471_("anomalies_jjk.force_slam_cleave");
			entity.getPersistentData().m_128379_("anomalies_jjk.force_slam_cleave", false);
			entity.getPersistentData().m_128347_("cnt7", slam ? 2 : 1);
			if (entity instanceof LivingEntity living)
				living.m_21011_(InteractionHand.MAIN_HAND, true);
			if (slam) {
				// The leap covers the distance to the target (or 8 blocks ahead) in about 9 ticks.
				Vec3 to = target != null ? target.m_20182_().m_82546_(entity.m_20182_()) : entity.m_20154_().m_82490_(8);
				// Horizontal speed is the offset divided by 9, with 0.9 upward. For example, a
				// target 18 blocks east gives 2 blocks per tick east.
				entity.m_20334_(to.f_82479_ / 9, 0.9, to.f_82481_ / 9);
			}
		}
		// The mode is read from cnt7 every tick, because the slam flag above is only read on tick
		// 1.
		boolean slam = entity.getPersistentData().m_128459_("cnt7") == 2;

		if (target != null)
			entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
					new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_()));

		// The strike tick depends on the mode: 5 for the slash, 10 for the slam, after the leap.
		if (cnt1 == (slam ? 10 : 5)) {
			int strength = 0;
			if (entity instanceof LivingEntity living && living.m_21023_(MobEffects.f_19600_))
				strength = living.m_21124_(MobEffects.f_19600_).m_19564_();
			double size = ReturnEntitySizeProcedure.execute(entity);
			// The hit lands in front of the caster, or under it for the slam.
			Vec3 look = entity.m_20154_();
			// A slam has reach 0, so it centres on the caster itself, half a block up.
			double reach = slam ? 0 : 1.5 + entity.m_20205_();
			double hx = entity.m_20185_() + look.f_82479_ * reach;
			double hy = entity.m_20186_() + (slam ? 0.5 : entity.m_20206_() * 0.5);
			double hz = entity.m_20189_() + look.f_82481_ * reach;
			// Cleave grows with what it cuts: 10% of the target's max health on top of the base.
			double adaptive = target != null ? target.m_21233_() * 0.1 : 0;
			// Example: Strength amplifier 1 against a target with 200 max health gives 20 + 4 + 20
			// = 44, and 66 for the slam.
			entity.getPersistentData().m_128347_("Damage", (20 + strength * 4 + adaptive) * (slam ? 1.5 : 1));
			// The range scales with the caster's size: 3 for a slash, 6 for a slam at size 1.
			entity.getPersistentData().m_128347_("Range", (slam ? 6 : 3) * size);
			entity.getPersistentData().m_128347_("effect", 4);
			entity.getPersistentData().m_128347_("knockback", slam ? 1.0 : 0.4);
			RangeAttackProcedure.execute(world, hx, hy, hz, entity);
			if (slam) {
				// The block values must be set before the destroy call below.
				entity.getPersistentData().m_128347_("BlockRange", 4 * size);
				entity.getPersistentData().m_128347_("BlockDamage", 6);
				entity.getPersistentData().m_128379_("noParticle", true);
				// This is centred half a block below the feet, so the ground under the landing is
				// hit.
				BlockDestroyAllDirectionProcedure.execute(world, hx, entity.m_20186_() - 0.5, hz, entity);
			}
			SoundEvent slice = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:slice"));
			if (slice != null && !world.m_5776_())
				world.m_5594_(null, BlockPos.m_274561_(hx, hy, hz), slice, SoundSource.NEUTRAL, slam ? 3 : 1.5f, slam ? 0.6f : 1);
		}

		// The slam runs 5 ticks longer than the slash to let the leap play out.
		if (cnt1 > (slam ? 15 : 10))
			entity.getPersistentData().m_128347_("skill", 0);
	}
}
