package net.telnelor.techniques.vengeful_limitless.skills;

import java.util.List;

import net.telnelor.network.ServerVFXDispatch;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.LogicAttackDomainProcedure;
import net.mcreator.jujutsucraft.procedures.ParticleGeneratorProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Vengeful "Unlimited Void" domain active effect.
 *
 * What it does:
 *   1. Reads the domain center from persistent data
 *      ({@code x_pos_doma}/{@code y_pos_doma}/{@code z_pos_doma}).
 *   2. Every 5 ticks of the domain effect, or when {@code StartDomainAttack} is set,
 *      and unless the domain has {@code Failed}, calls
 *      {@link LogicAttackDomainProcedure} for every entity within
 *      {@code DomainExpansionRadius} of the center; hit targets get status effects
 *      for {@code 350} ticks ({@code 150} for cursed spirits), plus Brain Damage
 *      for non-cursed-spirits. Targets that are not ranged ammo also lose their
 *      cursed technique, get a combat cooldown, have Mahoraga helmet data removed,
 *      drop their target and show an information strip VFX.
 *   3. Deals {@code 50 + 5×strength} damage via {@link RangeAttackProcedure}
 *      and ~10% of the time spawns a burst of
 *      {@code PARTICLE_UNLIMITED_VOID} particles on a ring inside the dome.
 *   4. Every tick draws random ring particles around the center, with
 *      {@code PARTICLE_UNLIMITED_VOID} points only every 40 ticks.
 */
public class VengefulUnlimitedVoidActive {

	/**
	 * @param world  the level accessor
	 * @param x      caster X (unused — domain center is read from entity persistent data)
	 * @param y      caster Y (unused)
	 * @param z      caster Z (unused)
	 * @param entity the domain caster
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (world.m_5776_())
			return; // server-side only

		double tickIn = 0;
		double diameterDoma = JujutsucraftModVariables.MapVariables.get(world).DomainExpansionRadius * 2;

		if (entity instanceof LivingEntity _livingEnt
				&& _livingEnt.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
			tickIn = _livingEnt.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19557_();

		double x_cage = entity.getPersistentData().m_128459_("x_pos_doma");
		double y_cage = entity.getPersistentData().m_128459_("y_pos_doma");
		double z_cage = entity.getPersistentData().m_128459_("z_pos_doma");

		// attack pass every 5 ticks (or first activation)
		if ((tickIn % 5 == 0 || entity.getPersistentData().m_128471_("StartDomainAttack"))
				&& !entity.getPersistentData().m_128471_("Failed")) {
			entity.getPersistentData().m_128379_("StartDomainAttack", false);

			{
				// onlyLiving stays true for the whole scan and is reset to false once the loop
				// ends.
				entity.getPersistentData().m_128379_("onlyLiving", true);
				double _range = diameterDoma / 2;
				Vec3 _center = new Vec3((x_cage), (y_cage), (z_cage));
				// The box spans the radius on every axis from the center, so it is a cube, not a
				// sphere: corner entities up to radius·√3 away can be hit.
				List<Entity> _entfound = world
						.m_45976_(Entity.class,
								new AABB(_center, _center)
										.m_82400_(_range));
				for (Entity entityiterator : _entfound) {
					if (entity != entityiterator) {
						// Targets are filtered per entity by LogicAttackDomainProcedure, and only
						// those it accepts get the effects below.
						if (LogicAttackDomainProcedure.execute(world, entity, entityiterator)) {
							// Doubles as the effect duration in ticks for this pass: 150 for
							// cursed spirits, 350 for everyone else.
							double damage = entityiterator.getPersistentData().m_128471_("CursedSpirit") ? 150
									: 350;
							// status combo on LivingEntity targets
							if (entityiterator instanceof LivingEntity _entity) {
								if (!entityiterator.getPersistentData().m_128471_("CursedSpirit")) {
									_entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.BRAIN_DAMAGE.get(), 6000,
											9, false, false));
								}
								_entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, (int) damage, 99, false, false));
								_entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, (int) damage, 99, false, false));
								_entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, (int) damage, 99, false, false));
							}
							if (!(entityiterator.m_6095_().m_204039_(
									TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:ranged_ammo"))))) {
								// non-projectile target: drain technique + strip mahoraga helmet data
								if (entityiterator instanceof LivingEntity _entity) {
									_entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, (int) damage, 99, false, false));
									// Skill -999 is written further down for every hit target, so
									// the removal here is skipped once a target has already been
									// hit in an earlier pass.
									if (!(entityiterator.getPersistentData().m_128459_("skill") == -999)) {
										_entity.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
									}
									// Re-applies CURSED_TECHNIQUE at amplifier 0 for the same
									// duration, replacing any stronger instance removed just
									// above.
									_entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(),
											(int) damage, 0, false, false));
									_entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(),
											(int) damage, 0, false, false));
									ItemStack _is = _entity.m_6844_(EquipmentSlot.HEAD);
									if ((_is.m_41720_() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get()
											|| _is.m_41720_() == JujutsucraftModItems.MAHORAGA_BODY_HELMET.get())) {
										CompoundTag persistentDataMahoraga = _is.m_41784_();
										// Tries to remove the keys DATA1 to DATA800 one by one.
										// Keys with higher numbers, or keys named differently, are
										// left alone.
										for (int index1 = 0; index1 < 800; index1++) {
											String _remKey = "DATA" + (index1 + 1);
											if (persistentDataMahoraga.m_128441_(_remKey)) {
												persistentDataMahoraga.m_128473_(_remKey);
											}
										}
									}
								}
								// Set after the LivingEntity branch, so non-living, non-ammo
								// entities are also marked with skill -999.
								entityiterator.getPersistentData().m_128347_("skill", -999);
								if (entityiterator instanceof Mob _entity) {
									_entity.m_6710_(null);
								}
								entityiterator.getPersistentData().m_128347_("cnt_target", 0);
								// Targets are cleared through the entity's own data as well as
								// through Mob.setTarget, so tracking that relies on these keys is
								// also reset.
								entityiterator.getPersistentData().m_128359_("LockedTargetUUID", "");
								// Information strip VFX above the affected entity
								Vec3 headPos = new Vec3(
										entityiterator.m_20185_(),
										entityiterator.m_20186_() + entityiterator.m_20206_() * 0.8,
										entityiterator.m_20189_());
								ServerVFXDispatch.spawnInformationStripVFX(world, headPos);
							}
						}
					}
				}
				entity.getPersistentData().m_128379_("onlyLiving", false);
			}

			// Strength-scaled damage pulse via RangeAttackProcedure
			{
				double strengthAmplifier = 0;
				if (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19600_))
					strengthAmplifier = _livEnt.m_21124_(MobEffects.f_19600_).m_19564_();
				entity.getPersistentData().m_128347_("Damage", (50 + strengthAmplifier * 5));
			}
			// The pulse range is the full diameter, twice the scan radius used above.
			entity.getPersistentData().m_128347_("Range", (diameterDoma));
			entity.getPersistentData().m_128347_("knockback", 0);
			entity.getPersistentData().m_128347_("effect", 0);
			entity.getPersistentData().m_128379_("attack", false);
			entity.getPersistentData().m_128347_("projectile_type", 0);
			// The pulse is centered on the stored domain center, not on the caster's position.
			RangeAttackProcedure.execute(world, (x_cage), (y_cage), (z_cage), entity);

			// 10% spawn: random point on an inner ring, burst of void particles
			if (Math.random() < 0.1) {
				double phi = Math.toRadians((Math.random() * 360));
				// With a radius of 20 the burst ring lies 14 blocks out (20·2·0.5 − 6). A radius
				// below 6 makes the value negative, which mirrors the ring to the other side of
				// the center.
				double diameter = diameterDoma * 0.5 - 6;
				double nowX = (x_cage) + Math.sin(phi) * diameter;
				double nowY = (y_cage) + 2;
				double nowZ = (z_cage) + Math.cos(phi) * diameter;
				if (world instanceof ServerLevel _level)
					_level.m_8767_((SimpleParticleType) JujutsucraftModParticleTypes.PARTICLE_UNLIMITED_VOID.get(),
							nowX, nowY, nowZ, 10, 1.0, 1.0, 1.0, 0.0);
			}
		}

		// outline ring sweep + visible ping every 40 ticks
		{
			// The outline ring sits 8 blocks inside the radius. theta, phi and the ring branch are
			// rolled once per call, so all 72 points of one call share one orientation.
			double diameter = diameterDoma * 0.5 - 8;
			double phi = Math.toRadians((Math.random() * 360));
			double theta = Math.toRadians(((Math.random() - 0.5) * 180));
			boolean zeroOrTwo = Math.random() < 0.5;
			double nowTheta = 0;
			// Outer ring (orientation chosen randomly once per call, chance of spawn < 0.25)
			for (int index2 = 0; index2 < 72; index2++) {
				if (Math.random() < 0.25) {
					double x_nowtrail;
					double y_nowtrail;
					double z_nowtrail;
					if (zeroOrTwo) {
						// randomized yaw/pitch offset
						x_nowtrail = (x_cage) + Math.cos(nowTheta)
								* (Math.cos(theta) + Math.abs(Math.sin(phi) * Math.sin(theta))) * diameter;
						// Math.abs keeps every ring point at or above the center's height, giving
						// a half ring instead of a full one.
						y_nowtrail = (y_cage) + Math.abs(Math.sin(nowTheta) * Math.sin(theta) * (-1) * diameter);
						z_nowtrail = (z_cage) + Math.sin(nowTheta)
								* (Math.cos(theta) + Math.abs(Math.cos(phi) * Math.sin(theta))) * diameter;
					} else {
						// upright ring rotated by theta
						x_nowtrail = (x_cage) + Math.cos(nowTheta) * Math.cos(theta) * diameter;
						y_nowtrail = (y_cage) + Math.abs(Math.sin(nowTheta) * diameter);
						z_nowtrail = (z_cage) + Math.cos(nowTheta) * Math.sin(theta) * diameter;
					}
					if (!entity.getPersistentData().m_128471_("Failed")) {
						// Void points only show up on ticks where the remaining domain duration is
						// a multiple of 40, and never once the domain has Failed.
						if (tickIn % 40 == 0) {
							if (world instanceof ServerLevel _level)
								_level.m_8767_(
										(SimpleParticleType) JujutsucraftModParticleTypes.PARTICLE_UNLIMITED_VOID.get(),
										x_nowtrail, y_nowtrail, z_nowtrail, 1, 1.0, 1.0, 1.0, 0.0);
						}
					}
					if (Math.random() < 0.5) {
						if (world instanceof ServerLevel _level)
							_level.m_8767_(ParticleTypes.f_123746_, x_nowtrail, y_nowtrail,
									z_nowtrail, 1, 1.0, 1.0, 1.0, 0.0);
					}
				}
				// Each step adds 0–10°, about 360° on average over 72 steps, so the arc can fall
				// short of or overrun a full turn.
				nowTheta += Math.toRadians(10 * Math.random());
			}
			// Ring sweep — 5 concentric rings each with 72 random points + particle beam
			double radiusSph = Math.toRadians(90 * (tickIn % 4));
			// The sweep radius grows by 4 per tick and wraps at radius − 5. For example, with
			// radius 20 and tickIn 10, 40 % 15 gives 10. If the radius is 5 or less, the modulus
			// is zero or negative and the result is NaN or unreliable.
			double diameter_part = (4 * tickIn) % (diameterDoma * 0.5 - 5);
			for (int index3 = 0; index3 < 5; index3++) {
				for (int index4 = 0; index4 < 72; index4++) {
					radiusSph += Math.toRadians(10 * Math.random());
					if (Math.random() < 0.025) {
						double x_spawn = (x_cage) + Math.cos(radiusSph) * diameter_part;
						double y_spawn = (y_cage) + 0.25;
						double z_spawn = (z_cage) + Math.sin(radiusSph) * diameter_part;
						ParticleGeneratorProcedure.execute(world, 0.5, 1,
								0, 1.0 * (1 - (diameter_part / (diameterDoma * 0.5 - 5))), x_spawn,
								(x_cage) + Math.cos(radiusSph) * (diameter_part + 1),
								y_spawn, (y_cage) + 0.25
										+ Math.random() * 0.25 * 1.0 * (diameter_part / (diameterDoma * 0.5 - 5)),
								z_spawn,
								(z_cage) + Math.sin(radiusSph) * (diameter_part + 1),
								"minecraft:end_rod");
					}
				}
				// Each of the 5 rings lies one block farther out. Later rings can go past the wrap
				// radius, which makes the fade value above negative.
				diameter_part++;
			}
		}
	}
}
