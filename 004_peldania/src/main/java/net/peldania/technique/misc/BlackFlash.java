package net.peldania.technique.misc;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Black Flash (Modulo Yuji slot 6): a punch thrown on tick 4 that lands with the distortion of
 * cursed energy, dealing (10 + 2 per Strength level) to the power of 1.25, times 2.5. Landing it
 * puts the caster in the ZONE for 600 ticks, which also hides the skill until the zone ends. The
 * skill ends after tick 8; "cnt1" is the tick counter.
 */
public class BlackFlash {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// The counter lives in persistent data, so it carries over between calls. A missing key
		// reads as 0, which makes the first call tick 1.
		double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
		entity.getPersistentData().m_128347_("cnt1", cnt1);

		// Only a mob with a living target turns to face it, and it does so every tick. Players
		// keep their own aim.
		if (entity instanceof Mob mob && mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
			LivingEntity target = mob.m_5448_();
			entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
					new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_()));
		}

		if (cnt1 == 1 && entity instanceof LivingEntity living)
			living.m_21011_(InteractionHand.MAIN_HAND, true);

		// The hit happens once, on tick 4, and only on the server.
		if (cnt1 == 4 && entity instanceof LivingEntity living && !world.m_5776_()) {
			// The amplifier is 0 at Strength I. That gives 10^1.25 × 2.5 ≈ 44.5 damage, and
			// amplifier 1 gives 12^1.25 × 2.5 ≈ 55.8.
			int strength = living.m_21023_(MobEffects.f_19600_) ? living.m_21124_(MobEffects.f_19600_).m_19564_() : 0;
			Vec3 look = entity.m_20154_();
			// The hit point is one block plus the caster's width ahead along the look, at 60% of
			// the caster's height.
			double reach = 1.0 + entity.m_20205_();
			double hx = entity.m_20185_() + look.f_82479_ * reach;
			double hy = entity.m_20186_() + entity.m_20206_() * 0.6 + look.f_82480_ * reach;
			double hz = entity.m_20189_() + look.f_82481_ * reach;
			entity.getPersistentData().m_128347_("Damage", Math.pow(10 + strength * 2, 1.25) * 2.5);
			entity.getPersistentData().m_128347_("Range", 2.5);
			entity.getPersistentData().m_128347_("effect", 1);
			entity.getPersistentData().m_128347_("knockback", 1.5);
			// The punch has landed when what stands within its reach lost health to it.
			List<LivingEntity> inReach = world.m_6443_(LivingEntity.class, new AABB(hx, hy, hz, hx, hy, hz).m_82400_(2.5), e -> e != entity);
			// The same list is summed before and after the attack, and any drop in the total
			// counts as a landing. An empty list gives 0 both times, so no zone.
			double health = inReach.stream().mapToDouble(LivingEntity::m_21223_).sum();
			RangeAttackProcedure.execute(world, hx, hy, hz, entity);

			if (inReach.stream().mapToDouble(LivingEntity::m_21223_).sum() < health)
				living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.ZONE.get(), 600, 0, false, false));
			if (world instanceof ServerLevel level)
				level.m_8767_(ParticleTypes.f_123808_, hx, hy, hz, 20, 0.3, 0.3, 0.3, 0.5);
			SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:black_flash"));
			if (sound != null)
				world.m_5594_(null, BlockPos.m_274561_(hx, hy, hz), sound, SoundSource.NEUTRAL, 2.0f, 1.0f);
		}

		// Setting skill to 0 ends the technique. Ticks 5 to 8 only count and turn the caster.
		if (cnt1 > 8)
			entity.getPersistentData().m_128347_("skill", 0);
	}
}
