package net.peldania.technique.shrine.skill;

import net.peldania.entity.skill.FlameArrowEntity;
import net.peldania.init.EntityInit;
import net.peldania.network.PacketHandler;
import net.peldania.network.PlayFadeAnimationPacket;
import net.api.util.ChantHelper;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Open ("Divine Flame"): tick 1 claps (JujutsuCraft's "open_heian" fade animation) and chants, ticks 1-14
 * gather flame, tick 15 forms the flame arrow in front of the caster, which follows the caster's
 * aim until tick 30 and is then loosed (AIFlameArrow); the skill ends after tick 40.
 * <p>
 * While the arrow follows, it copies from the caster what this writes each tick: "x_pos",
 * "y_pos", "z_pos" (where the arrow is held), "x_power", "y_power", "z_power" (its flight vector)
 * and matches the caster's "NameRanged" against its own "NameRanged_ranged".
 */
public class Open {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// The counter starts at 1 on the first tick of the skill.
		double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
		entity.getPersistentData().m_128347_("cnt1", cnt1);

		// A mob turns to its living target's mid-height each tick, so its look vector, and with it
		// the arrow's aim and power, follow the target.
		if (entity instanceof Mob mob && mob.m_5448_() != null && mob.m_5448_().m_6084_()) {
			LivingEntity target = mob.m_5448_();
			entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
					new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_()));
		}

		// The chant, the clap sound and the animation happen once, on the server.
		if (cnt1 == 1 && !world.m_5776_()) {
			ChantHelper.broadcastChant(entity, "chant.anomalies_jjk.open", 0xFF4500, 1.0f);
			ChantHelper.broadcastMangaBubble(entity, "chant.anomalies_jjk.open", 40);
			world.m_5594_(null, BlockPos.m_274561_(x, y, z), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.5f, 0.8f);
			PacketHandler.sendToTracking(new PlayFadeAnimationPacket(entity.m_19879_(), "open_heian", 3), entity);
		}

		// The caster is held in place while drawing the bow.
		if (cnt1 <= 30 && entity instanceof LivingEntity living && !world.m_5776_())
			living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 4, false, false));

		// The held position and flight vector are refreshed through tick 30 and then left as they
		// were at the release.
		if (cnt1 <= 30) {
			Vec3 look = entity.m_20154_();
			// The arrow is held one block beyond the caster's width. A width of 0.6 gives 1.6
			// blocks along the look.
			double distance = 1.0 + entity.m_20205_();
			entity.getPersistentData().m_128347_("x_pos", entity.m_20185_() + look.f_82479_ * distance);
			// The arrow is held at three quarters of the caster's height.
			entity.getPersistentData().m_128347_("y_pos", entity.m_20186_() + entity.m_20206_() * 0.75 + look.f_82480_ * distance);
			entity.getPersistentData().m_128347_("z_pos", entity.m_20189_() + look.f_82481_ * distance);
			// The look vector has unit length, so the flight vector's length is 4.
			entity.getPersistentData().m_128347_("x_power", look.f_82479_ * 4);
			entity.getPersistentData().m_128347_("y_power", look.f_82480_ * 4);
			entity.getPersistentData().m_128347_("z_power", look.f_82481_ * 4);
		}

		// The arrow is made once, on the server, at the spot already written for this tick.
		if (cnt1 == 15 && world instanceof ServerLevel level) {
			FlameArrowEntity arrow = EntityInit.FLAME_ARROW.get().m_20615_(level);
			if (arrow != null) {
				arrow.m_6034_(entity.getPersistentData().m_128459_("x_pos"), entity.getPersistentData().m_128459_("y_pos"),
						entity.getPersistentData().m_128459_("z_pos"));
				// Setting the previous rotation too stops the first frame from turning the arrow
				// in from zero.
				arrow.m_146922_(entity.m_146908_());
				arrow.m_146926_(entity.m_146909_());
				arrow.f_19859_ = entity.m_146908_();
				arrow.f_19860_ = entity.m_146909_();
				// Gives the caster its NameRanged and the arrow the same number and the caster's UUID.
				SetRangedAmmoProcedure.execute(entity, arrow);
				level.m_7967_(arrow);
			}
		}

		// Ticks 31 to 40 only wait, and the skill ends after tick 40.
		if (cnt1 > 40)
			entity.getPersistentData().m_128347_("skill", 0);
	}
}
