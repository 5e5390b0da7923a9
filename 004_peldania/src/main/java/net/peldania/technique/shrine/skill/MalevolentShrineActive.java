package net.peldania.technique.shrine.skill;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.LogicAttackDomainProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Malevolent Shrine while active: every 5 ticks of the domain (or at once after the cast), unless
 * the domain failed, every target the domain may hit within DomainExpansionRadius of the centre is
 * slashed where it stands for 12 + 3 per Strength level, and the centre rings with slices. Each
 * target a slash cuts (its health drops) adds 1 to the caster's "dust_amount", which Divine Flame
 * and Divine Heat take up.
 */
public class MalevolentShrineActive {
	public static void execute(LevelAccessor world, Entity entity) {
		// This runs only on the server side.
		if (entity == null || world.m_5776_() || !(entity instanceof LivingEntity caster))
			return;
		CompoundTag data = entity.getPersistentData();
		// The slashing stops when the domain is marked failed or its effect has run out.
		if (data.m_128471_("Failed") || !caster.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
			return;
		// This is the effect's remaining duration, counting down from 1200. Every multiple of 5 is
		// a slash tick, so 1200, 1195, ... .
		int tickIn = caster.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19557_();
		// The flag lets the first slash fall at once, whatever the countdown's phase.
		if (tickIn % 5 != 0 && !data.m_128471_("StartDomainAttack"))
			return;
		// It is cleared so the following slashes wait for the 5-tick rhythm.
		data.m_128379_("StartDomainAttack", false);

		// The bonus uses the amplifier. Without Strength the damage is 12, and with amplifier 2 it
		// is 12 + 3 * 2 = 18.
		int strength = caster.m_21023_(MobEffects.f_19600_) ? caster.m_21124_(MobEffects.f_19600_).m_19564_() : 0;
		double radius = JujutsucraftModVariables.MapVariables.get(world).DomainExpansionRadius;
		Vec3 center = new Vec3(data.m_128459_("x_pos_doma"), data.m_128459_("y_pos_doma"), data.m_128459_("z_pos_doma"));
		// The box finds candidates and the distance test makes the area a sphere. The caster is
		// left out, and LogicAttackDomainProcedure decides who else may be hit.
		List<LivingEntity> inside = world.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(radius),
				e -> e != entity && e.m_20182_().m_82554_(center) <= radius && LogicAttackDomainProcedure.execute(world, entity, e));
		// Each target is cut on its own, with a range just covering it.
		data.m_128347_("Damage", 12 + strength * 3);
		// These values are the same for every target, so they are written once before the loop.
		data.m_128347_("Range", 1.0);
		data.m_128347_("effect", 4);
		data.m_128347_("knockback", 0.1);
		for (LivingEntity target : inside) {
			// Health before and after the attack shows whether this target was cut. A hit that
			// takes no health adds no dust.
			float health = target.m_21223_();
			RangeAttackProcedure.execute(world, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), entity);
			if (target.m_21223_() < health)
				data.m_128347_("dust_amount", data.m_128459_("dust_amount") + 1);
		}

		SoundEvent slice = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:slice"));
		// If the sound is not registered, it is skipped and the slashes still fall.
		if (slice != null)
			world.m_5594_(null, BlockPos.m_274561_(center.f_82479_, center.f_82480_, center.f_82481_), slice, SoundSource.NEUTRAL, 2.0f, 1.0f);
	}
}
