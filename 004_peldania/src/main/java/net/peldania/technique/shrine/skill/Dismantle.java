/*
 * Runs one tick of a Dismantle cast for the caster it is called on. Each call advances the
 * caster's "cnt1" counter and turns a mob caster toward the middle of its living target. On the
 * first tick it plays the sweep sound and swings. On the third tick, on a server level only, it
 * builds a DismantleEntity, fills in its health, size, strength and flight values and then adds it
 * to the level. Once the counter passes 8 it clears "skill".
 */
package net.peldania.technique.shrine.skill;

import net.peldania.entity.skill.DismantleEntity;
import net.peldania.init.EntityInit;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Heian Shrine slot 5: one Dismantle slash. Tick 1 swings, tick 3 fires a DismantleEntity along
 * the caster's look, and the skill ends after tick 8. "cnt1" is the tick counter.
 */
public class Dismantle {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// The count resumes from the stored value, so with 0 stored the first call sees 1.
		double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
		entity.getPersistentData().m_128347_("cnt1", cnt1);

		// Mobs aim at the middle of their target, players fire where they look.
		if (entity instanceof Mob mob && mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
			LivingEntity target = mob.m_5448_();
			entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
					new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_()));
		}

		if (cnt1 == 1) {
			// The sound plays at the call's (x, y, z), not at the entity's own position.
			SoundEvent sweep = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:sword_sweep"));
			if (sweep != null && !world.m_5776_())
				world.m_5594_(null, BlockPos.m_274561_(x, y, z), sweep, SoundSource.NEUTRAL, 1, 1.5f);
			if (entity instanceof LivingEntity living)
				living.m_21011_(InteractionHand.MAIN_HAND, true);
		}

		// On a client level tick 3 passes and no slash is made.
		if (cnt1 == 3 && world instanceof ServerLevel level) {
			int strength = 0;
			if (entity instanceof LivingEntity living && living.m_21023_(MobEffects.f_19600_))
				strength = living.m_21124_(MobEffects.f_19600_).m_19564_();
			// For an entity size of 1 the slash gets a SIZE attribute of 1.5 and a stored "size"
			// of 4.5.
			double size = 1.5 * ReturnEntitySizeProcedure.execute(entity);
			Vec3 look = entity.m_20154_();
			double distance = 1.0 + entity.m_20205_();

			DismantleEntity slash = EntityInit.DISMANTLE_ENTITY.get().m_20615_(level);
			if (slash != null) {
				slash.m_6034_(entity.m_20185_() + look.f_82479_ * distance,
						entity.m_20186_() + entity.m_20206_() * 0.75 + look.f_82480_ * distance,
						entity.m_20189_() + look.f_82481_ * distance);
				// The slash takes the caster's yaw and pitch in every rotation field set here, so
				// it starts aligned with the aim.
				slash.m_146922_(entity.m_146908_());
				slash.m_146926_(entity.m_146909_());
				slash.m_5618_(entity.m_146908_());
				slash.m_5616_(entity.m_146908_());
				slash.f_19859_ = entity.m_146908_();
				slash.f_19860_ = entity.m_146909_();
				// This ties the slash to its caster before it is spawned, as Open does for its
				// arrow.
				SetRangedAmmoProcedure.execute(entity, slash);
				// No AI of its own: AIDismantle alone moves it, step by step.
				slash.m_21557_(true);
				// Max and current health both become 100 plus 10 per Strength level, so amplifier
				// 2 gives 120.
				slash.m_21051_(Attributes.f_22276_).m_22100_(100 + strength * 10);
				slash.m_21153_(100 + strength * 10);
				slash.m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_(size);
				slash.getPersistentData().m_128347_("size", size * 3);
				// Each Strength level adds 10% damage in AIDismantle, up to five levels.
				slash.getPersistentData().m_128347_("cnt6", Math.min(strength, 5));
				// The look vector is scaled by 3, so a flat look along +z stores 0, 0 and 3.
				slash.getPersistentData().m_128347_("x_power", look.f_82479_ * 3);
				slash.getPersistentData().m_128347_("y_power", look.f_82480_ * 3);
				slash.getPersistentData().m_128347_("z_power", look.f_82481_ * 3);
				// Half of the slashes are vertical sweeps.
				slash.setAnimation((Math.random() < 0.5 ? "idle" : "vertical") + (1 + (int) (Math.random() * 5)));
				level.m_7967_(slash);
			}
		}

		// Every call from tick 9 on clears "skill". A slash that was already fired keeps flying.
		if (cnt1 > 8)
			entity.getPersistentData().m_128347_("skill", 0);
	}
}
