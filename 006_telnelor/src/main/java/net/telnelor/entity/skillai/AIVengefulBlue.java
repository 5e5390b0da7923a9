/*
 * Runs one tick of a gravitational blue skill entity, with client visuals and server behavior kept
 * apart. On the client it only spawns effects: a one-time plus per-tick hexa effect, or an
 * accretion disk. On the server, purple-flagged entities are handed to AIVengefulBlueRed.
 * Otherwise the tick resolves the owner, parks hexa blues in an orbit behind the owner, then
 * grows, moves, destroys blocks, pulls entities, attacks and finally expires the blue. Steps share
 * state only through persistent NBT keys such as cnt1, cnt6, LockedTargetUUID, Range, knockback
 * and Damage, so each key must be written before the procedure that reads it.
 */
package net.telnelor.entity.skillai;

import java.util.List;

import net.telnelor.client.vfx.SpaceTimeVFX;
import net.telnelor.entity.skill.BaseVengefulSkillEntity;
import net.telnelor.entity.skill.VengefulBlueEntity;
import net.telnelor.techniques.vengeful_limitless.misc.BlueMergeHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.BulletDomainHit2Procedure;
import net.mcreator.jujutsucraft.procedures.EntityVectorProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.GetPowerForwardProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RotateEntityProcedure;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stateless holder: every value that must survive between ticks lives in the entity's persistent
 * data, not in fields.
 */
public class AIVengefulBlue {

	/**
	 * The x, y and z parameters are the position at call time; sounds and the pull boxes use them
	 * even after the blue has moved this tick, while block destruction and the range attack use
	 * the moved position.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		// ---------------------------------------------------------
		// CLIENT SIDE (VFX)
		// ---------------------------------------------------------
		if (world.m_5776_()) {
			// The double lambda only runs on the client distribution, so client-only VFX classes
			// are touched only there.
			DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT, () -> () -> {
				if (entity instanceof VengefulBlueEntity entityData) {
					// Purple-flagged blues draw nothing here; their visuals and logic belong to
					// the purple path.
					if (!entityData.m_20088_().m_135370_(BaseVengefulSkillEntity.DATA_flag_purple)) {
						double sizeValue = SizeByNBTProcedure.execute(entity);
						Vec3 position = entity.m_20182_();

						if (entityData.m_20088_().m_135370_(BaseVengefulSkillEntity.DATA_hexa_blue)) {
							// Limitless effects: one-time spawn, then minimal per tick
							if (!entityData.getPersistentData().m_128471_("PlayedHexaSpawn")) {
								// The flag is stored in persistent data, so the spawn burst plays
								// once per entity, not once per tick.
								entityData.getPersistentData().m_128379_("PlayedHexaSpawn", true);
								net.telnelor.client.vfx.LimitlessVFX.spawnHexaBlueSpawnVFX((Level) world, position);
							}
							net.telnelor.client.vfx.LimitlessVFX.spawnHexaBlueMinimalVFX((Level) world, position,
									sizeValue);
						} else {
							// Standard Blue Accretion Disk Logic
							if (entity.f_19797_ > 3) {
								// Mass is a quarter of the NBT size, e.g. size 4 gives mass 1.
								double mass = sizeValue * 0.25;
								double age = entity.f_19797_;

								SpaceTimeVFX.spawnAccretionDisk((Level) world, position, mass,
										new java.awt.Color(50, 130, 255), age);
							}
						}
					}
				}
			});
			// Returning here keeps all server logic off the client.
			return;
		}

		// ---------------------------------------------------------
		// SERVER SIDE (LOGIC)
		// ---------------------------------------------------------

		if (entity instanceof VengefulBlueEntity vEntity
				&& vEntity.m_20088_().m_135370_(BaseVengefulSkillEntity.DATA_flag_purple)) {
			// The purple path handles the whole tick, so nothing below runs for these entities.
			AIVengefulBlueRed.execute(world, entity);
			return;
		}

		// OWNER UUID & REFS
		String ownerUUID = entity.getPersistentData().m_128461_("OWNER_UUID");
		// Covers an owner stored in UUID form rather than as a string: the UUID is converted and
		// written back as a string, so later ticks take the plain string path.
		if ((ownerUUID == null || ownerUUID.isEmpty()) && entity.getPersistentData().m_128403_("OWNER_UUID")) {
			ownerUUID = entity.getPersistentData().m_128342_("OWNER_UUID").toString();
			entity.getPersistentData().m_128359_("OWNER_UUID", ownerUUID);
		}

		Entity ownerEntity = null;
		String grandOwnerUUID = "";

		// If no owner is found, ownerEntity stays null and grandOwnerUUID stays empty, which also
		// keeps the hexa orbit from starting.
		if (LogicOwnerExistProcedure.execute(world, entity)) {
			ownerEntity = GetEntityFromUUIDProcedure.execute(world, ownerUUID);
			if (ownerEntity != null) {
				// The owner's own owner is excluded from targeting and pulling, as the owner is.
				grandOwnerUUID = ownerEntity.getPersistentData().m_128461_("OWNER_UUID");
			}
		}

		// Charge scale used for sound volume, block range, damage and pull strength, e.g. cnt6 = 5
		// gives CNT6 = 1.5.
		double CNT6 = 1 + (entity.getPersistentData().m_128459_("cnt6") * 0.1);

		// cnt2 is 0 only before the first server tick; setting it to 1 makes this block run once
		// per entity.
		if (entity.getPersistentData().m_128459_("cnt2") == 0) {
			entity.getPersistentData().m_128347_("cnt2", 1);
			if (world instanceof Level _level && !_level.m_5776_()) {
				_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.end_gateway.spawn")),
						SoundSource.NEUTRAL, (float) (1.5 + CNT6), 1);
			}
			// Second spawn sound at half pitch, layered over the first; volume 1.5 + CNT6 in both.
			if (world instanceof Level _level && !_level.m_5776_()) {
				_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.end_gateway.spawn")),
						SoundSource.NEUTRAL, (float) (1.5 + CNT6), 0.5f);
			}
			// Written right before the call so the procedure, which receives this entity, sees the
			// value.
			entity.getPersistentData().m_128347_("cnt_bullet_hit", 15);
			BulletDomainHit2Procedure.execute(world, entity);
		}

		// ---------------------------------------------------------
		// HEXA BLUE LOGIC
		// ---------------------------------------------------------
		if (entity.getPersistentData().m_128471_("hexa_blue")) {
			// The instanceof test also acts as a null check; the skill stays active while the
			// owner's skill id matches and its cnt1 is at most 2.
			boolean isSkillActive = (ownerEntity instanceof Entity
					&& ownerEntity.getPersistentData().m_128459_("skill") == 230008
					&& ownerEntity.getPersistentData().m_128459_("cnt1") <= 2);

			// HexaBlueArmed lives on the owner, so every hexa blue of that owner reads the same
			// flag.
			boolean isArmed = (ownerEntity instanceof Entity
					&& ownerEntity.getPersistentData().m_128471_("HexaBlueArmed"));

			if (isSkillActive || isArmed) {

				// IF ARMED: Check for target
				if (isArmed) {
					// The target scan runs only every 10 ticks of this blue's age, over a 32-block
					// box around the owner rather than the blue.
					if (entity.f_19797_ % 10 == 0) {
						AABB area = ownerEntity.m_20191_().m_82400_(32);
						final Entity finalOwner = ownerEntity;
						final String finalGrandOwnerUUID = grandOwnerUUID;

						// Rejects the owner, the grand owner, members of the owner's nonzero
						// NameRanged team, creative or spectator players, dead entities, and
						// anything LogicAttackProcedure refuses.
						List<LivingEntity> targets = world.m_6443_(LivingEntity.class, area, e -> {
							if (e == finalOwner)
								return false;
							if (finalGrandOwnerUUID != null && !finalGrandOwnerUUID.isEmpty()
									&& e.m_20149_().equals(finalGrandOwnerUUID))
								return false;
							if (finalOwner.getPersistentData().m_128459_("NameRanged") != 0
									&& e.getPersistentData()
											.m_128459_("NameRanged") == finalOwner.getPersistentData()
													.m_128459_("NameRanged"))
								return false;
							if (e instanceof Player _plr && (_plr.m_7500_() || _plr.m_5833_()))
								return false;
							if (!e.m_6084_())
								return false;
							return LogicAttackProcedure.execute(world, finalOwner, e);
						});

						if (!targets.isEmpty()) {
							// Clearing the shared owner flag releases every hexa blue of this
							// owner on its next tick, not just this one.
							ownerEntity.getPersistentData().m_128379_("HexaBlueArmed", false);
							isArmed = false; // Stop orbit immediately
							if (ownerEntity instanceof LivingEntity _ent)
								_ent.m_21011_(InteractionHand.MAIN_HAND, true); // Swing main hand
						}
					}
				}

				// Re-checked because isArmed may have just been cleared; if neither holds, control
				// falls to the release code below.
				if (isSkillActive || isArmed) {
					// Pinning cnt1 at 20 stops the tick counter, and with it the lifespan, from
					// advancing while orbiting.
					entity.getPersistentData().m_128347_("cnt1", 20); // Linger while active

					// Match Owner Size
					double charge = ownerEntity.getPersistentData().m_128459_("cnt6");
					// Copying the owner's charge makes CNT6, lifespan and orbit radius follow the
					// owner's current charge.
					entity.getPersistentData().m_128347_("cnt6", charge);

					// --- ORBIT LOGIC ---
					double totalSpawned = ownerEntity.getPersistentData().m_128459_("hexa_spawned");
					// Prevents division by zero when the owner has no spawn count yet.
					if (totalSpawned < 1)
						totalSpawned = 1; // Safety
					// Blues are spaced evenly, e.g. 6 spawned gives 60 degrees apart.
					double angleSpacing = 360.0 / totalSpawned;

					double baseRadius = 1.25;
					// The radius grows with charge, e.g. charge 10 gives 1.25 + 1.5 = 2.75 blocks.
					double orbitRadius = baseRadius + (charge * 0.15);

					double orbitSpeed = 12.0;
					double blueIndex = entity.getPersistentData().m_128459_("hexa_index");
					// Example: index 2, spacing 60 and owner tick 5 give 120 + 60 = 180 degrees;
					// the owner's tick count drives the rotation, so all blues of one owner stay
					// in step.
					double angleDeg = (blueIndex * angleSpacing) + (ownerEntity.f_19797_ * orbitSpeed);
					double angleRad = Math.toRadians(angleDeg);

					// Forward vector from Yaw
					float yaw = ownerEntity.m_146908_();
					double rad = Math.toRadians(yaw);
					// Horizontal facing from yaw only, so the owner's pitch does not tilt the
					// orbit; yaw 0 gives (0, 0, 1), yaw 90 gives (-1, 0, 0).
					double vx = -Math.sin(rad);
					double vz = Math.cos(rad);
					Vec3 forward = new Vec3(vx, 0, vz).m_82541_();
					// Crossing forward with world up yields a horizontal vector perpendicular to
					// the facing, the second axis of the orbit plane.
					Vec3 right = forward.m_82537_(new Vec3(0, 1, 0)).m_82541_();
					Vec3 up = new Vec3(0, 1, 0);
					Vec3 back = forward.m_82490_(-1);

					// Orbit center: owner's mid-height, one block behind the owner
					Vec3 center = ownerEntity.m_20182_().m_82520_(0, (ownerEntity.m_20206_() / 2.0), 0)
							.m_82549_(back.m_82490_(1.0));

					// Circle in the vertical plane spanned by up and right
					Vec3 worldOffset = up.m_82490_(Math.sin(angleRad) * orbitRadius)
							.m_82549_(right.m_82490_(Math.cos(angleRad) * orbitRadius));

					Vec3 finalPos = center.m_82549_(worldOffset);

					// Position is set directly rather than through velocity, so the orbit does not
					// depend on the blue's motion.
					entity.m_6034_(finalPos.f_82479_, finalPos.f_82480_, finalPos.f_82481_);
					// Visual size follows charge, e.g. charge 5 gives 2.2; skipped when the
					// attribute is absent.
					if (entity instanceof LivingEntity _ent && _ent.m_21051_(JujutsucraftModAttributes.SIZE.get()) != null)
						_ent.m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_(1.2 + (charge * 0.2));

					// Returning also skips merging, growth, destruction, pulling, damage and the
					// lifespan check while orbiting.
					return; // Skip Free will/Targeting logic. Just render orbit (Client handles visual)
				}
			}

			// If Skill STOPPED and NOT ARMED -> DISABLE Hexa Mode and FALL THROUGH
			entity.getPersistentData().m_128379_("hexa_blue", false);
			// The synced data flag is cleared with the NBT flag so clients stop drawing hexa
			// effects.
			if (entity instanceof VengefulBlueEntity _vent_hexa_sync)
				_vent_hexa_sync.m_20088_().m_135381_(BaseVengefulSkillEntity.DATA_hexa_blue, false);

			// Set the timer to the end of the charge phase so the blue moves freely
			entity.getPersistentData().m_128347_("cnt1", 30);

			// Fall through to Standard Logic...
			// Play dismissal sound
			if (world instanceof Level _level) {
				// Only reached on the server, since client calls returned earlier.
				_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
						ForgeRegistries.SOUND_EVENTS
								.getValue(new ResourceLocation("jujutsucraft:electric_shock")),
						SoundSource.NEUTRAL, 1, 1.5f);
			}
		}

		// Merge handling with nearby blues
		BlueMergeHelper.executeMerge(world, entity);

		// Size Growth
		double size = entity.getPersistentData().m_128459_("size");
		// Size grows 0.8 per tick up to 64, e.g. from 0 it caps after 80 ticks.
		if (size < 64) {
			entity.getPersistentData().m_128347_("size", Math.min(size + 0.8, 64));
		}

		// Tick counter
		double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
		// cnt1 is both the phase clock (under 30 is charge) and the lifespan clock; released hexa
		// blues start at 31 after this increment, skipping charge.
		entity.getPersistentData().m_128347_("cnt1", cnt1);
		// ---------------------------------------------------------
		// MOVEMENT PHASE (Charge -> Free Move)
		// ---------------------------------------------------------
		if (cnt1 < 30) {
			// CHARGE/HOVER PHASE
			if (entity.getPersistentData().m_128471_("circle")) {
				// Face where the owner is looking
				if (entity.getPersistentData().m_128459_("NameRanged_ranged") != 0 && ownerEntity instanceof LivingEntity
						&& entity.getPersistentData().m_128459_("NameRanged_ranged") == ownerEntity
								.getPersistentData().m_128459_("NameRanged")) {

					// Only when the blue's nonzero ranged team matches the owner's NameRanged; the
					// three hit-location components from the owner's eye trace are passed as the
					// point to face.
					RotateEntityProcedure.execute(
							ownerEntity.m_9236_()
									.m_45547_(new ClipContext(ownerEntity.m_20299_(1),
											ownerEntity.m_20299_(1).m_82549_(
													ownerEntity.m_20252_(1).m_82490_(0)),
											ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, ownerEntity))
									.m_82450_().m_7096_(),
							ownerEntity.m_9236_()
									.m_45547_(new ClipContext(ownerEntity.m_20299_(1),
											ownerEntity.m_20299_(1).m_82549_(
													ownerEntity.m_20252_(1).m_82490_(0)),
											ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, ownerEntity))
									.m_82450_().m_7098_(),
							ownerEntity.m_9236_()
									.m_45547_(new ClipContext(ownerEntity.m_20299_(1),
											ownerEntity.m_20299_(1).m_82549_(
													ownerEntity.m_20252_(1).m_82490_(0)),
											ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, ownerEntity))
									.m_82450_().m_7094_(),
							entity);
				}

				// Transition Logic
				entity.m_146922_((entity.m_146908_() + 90));
				// The previous-tick yaw and the living body and head yaws are set to the new yaw
				// so all rotation fields agree after the 90-degree turn.
				entity.f_19859_ = entity.m_146908_();
				if (entity instanceof LivingEntity _entity) {
					_entity.f_20883_ = entity.m_146908_();
					_entity.f_20885_ = entity.m_146908_();
				}

				// After this, GetPowerForwardProcedure is given a 24-block trace along the blue's
				// look, and x_power, y_power and z_power are read right after it, scaled by 0.4 as
				// launch velocity.
				entity.getPersistentData().m_128379_("free", true);

				// Calculate finding point
				GetPowerForwardProcedure.execute(
						entity.m_9236_().m_45547_(
								new ClipContext(entity.m_20299_(1),
										entity.m_20299_(1).m_82549_(
												entity.m_20252_(1).m_82490_(24)),
										ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity))
								.m_82450_().m_7096_(),
						entity.m_9236_()
								.m_45547_(new ClipContext(entity.m_20299_(1),
										entity.m_20299_(1).m_82549_(
												entity.m_20252_(1).m_82490_(24)),
										ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity))
								.m_82450_().m_7098_(),
						entity.m_9236_()
								.m_45547_(new ClipContext(entity.m_20299_(1),
										entity.m_20299_(1).m_82549_(
												entity.m_20252_(1).m_82490_(24)),
										ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity))
								.m_82450_().m_7094_(),
						entity);

				// Free Launch Momentum
				entity.m_20256_(new Vec3(entity.getPersistentData().m_128459_("x_power") * 0.4,
						entity.getPersistentData().m_128459_("y_power") * 0.4,
						entity.getPersistentData().m_128459_("z_power") * 0.4));

			} else {
				// NOT CIRCLING / STATIC CHARGE
				entity.m_20256_(Vec3.f_82478_);
			}

		} else {
			// ---------------------------------------------------------
			// FREE MOVE PHASE (Homing / Circle Hunting)
			// ---------------------------------------------------------

			// 1. Find Candidates
			final String finalOwnerUUID = ownerUUID;
			// Effectively-final copies, needed because the filter lambda cannot capture the
			// reassigned locals.
			final String finalGrandOwnerUUID = grandOwnerUUID;

			// Detection Range
			double searchRange = 64.0;
			// The search box is 64 blocks around the blue's own box, much wider than the armed
			// scan.
			AABB topArea = entity.m_20191_().m_82400_(searchRange);
			// Unlike the armed scan, this filter checks neither liveness nor LogicAttackProcedure;
			// liveness of a locked target is checked separately below.
			List<LivingEntity> targets = world.m_6443_(LivingEntity.class, topArea, e -> {
				if (e == entity)
					return false;
				if (finalOwnerUUID != null && !finalOwnerUUID.isEmpty() && e.m_20149_().equals(finalOwnerUUID))
					return false;
				if (finalGrandOwnerUUID != null && !finalGrandOwnerUUID.isEmpty()
						&& e.m_20149_().equals(finalGrandOwnerUUID))
					return false;

				// Creative/Spectator Check
				if (e instanceof Player _plr && (isCreative(_plr) || isSpectator(_plr)))
					return false;

				// Race/Family Check
				double projectileTeam = entity.getPersistentData().m_128459_("NameRanged_ranged");
				// A zero team means no team, so nothing is excluded by this test.
				if (projectileTeam != 0 && e.getPersistentData().m_128459_("NameRanged") == projectileTeam)
					return false;

				// Status Checks
				if (e.m_6095_().m_204039_(
						net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_,
								new net.minecraft.resources.ResourceLocation("forge:not_living"))))
					return false;
				// Entity types tagged as ranged ammo, with or without the no-move variant, are
				// never hunted.
				if (e.m_6095_().m_204039_(
						net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_,
								new net.minecraft.resources.ResourceLocation("forge:ranged_ammo"))))
					return false;
				if (e.m_6095_().m_204039_(
						net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_,
								new net.minecraft.resources.ResourceLocation("forge:ranged_ammo_no_move"))))
					return false;

				return true;
			});

			// 2. Select Target (Hexa Targeting Logic + Hysteresis)
			LivingEntity closest = null;

			// Hysteresis: Check if we already have a locked target and it's still valid.
			if (entity.getPersistentData().m_128441_("LockedTargetUUID")) {
				// Hysteresis: a locked target is kept while it is alive and still a candidate, so
				// blues do not switch targets every tick.
				String lockedUUID = entity.getPersistentData().m_128461_("LockedTargetUUID");
				Entity lockedEnt = GetEntityFromUUIDProcedure.execute(world, lockedUUID);
				if (lockedEnt instanceof LivingEntity _lEnt && _lEnt.m_6084_() && targets.contains(_lEnt)) {
					closest = _lEnt;
				} else {
					// Dead or invalid, unlock it
					entity.getPersistentData().m_128473_("LockedTargetUUID");
					// HexaHitTarget is cleared with the lock so the next target starts with a
					// fresh approach instead of the post-hit drift.
					entity.getPersistentData().m_128473_("HexaHitTarget");
				}
			}

			// Reached when there was no lock or the lock was just dropped.
			if (closest == null && !targets.isEmpty()) {
				// If no locked target, try to find a NEW untargeted one
				java.util.Set<String> targetedUUIDs = new java.util.HashSet<>();

				// Collect targets already locked by blues of the same owner
				if (ownerUUID != null && !ownerUUID.isEmpty()) {
					String _ownerUUIDLocal = ownerUUID;
					// Gathers other blues of either entity class with the same owner string that
					// already hold a lock, within the same 64-block box.
					List<Entity> allySwarm = world.m_6443_(Entity.class, topArea,
							e -> e != entity
									&& ((e instanceof VengefulBlueEntity) || 
										(e instanceof net.mcreator.jujutsucraft.entity.BlueEntity)) 
									&& (_ownerUUIDLocal.equals(e.getPersistentData().m_128461_("OWNER_UUID")))
									&& e.getPersistentData().m_128441_("LockedTargetUUID"));

					for (Entity ally : allySwarm) {
						targetedUUIDs.add(ally.getPersistentData().m_128461_("LockedTargetUUID"));
					}
				}

				// Candidates no ally has locked; if this list ends up empty, the whole candidate
				// list is used, so duplicates happen only when every target is taken.
				java.util.List<LivingEntity> untargeted = new java.util.ArrayList<>();
				for (LivingEntity t : targets) {
					if (!targetedUUIDs.contains(t.m_20149_())) {
						untargeted.add(t);
					}
				}

				// If there are untargeted targets nearby, ONLY pick from those.
				java.util.List<LivingEntity> poolToUse = untargeted.isEmpty() ? targets : untargeted;
				
				// Sort by distance from the owner, or from this blue if there is no owner
				if (ownerEntity != null) {
					final Vec3 ownerPos = ownerEntity.m_20182_();
					// Squared distance from the owner, so the swarm prefers threats near the
					// owner; ordering is the same as by real distance.
					poolToUse.sort(java.util.Comparator.comparingDouble(e -> e.m_20238_(ownerPos)));
				} else {
					poolToUse.sort(java.util.Comparator.comparingDouble(e -> e.m_20280_(entity)));
				}

				// Hexa blues pick by index modulo pool size so siblings spread out, e.g. pool of 4
				// and index 5 picks the second-nearest; others take the nearest.
				if (entity.getPersistentData().m_128441_("hexa_index")) {
					int hIndex = (int) entity.getPersistentData().m_128459_("hexa_index");
					// Modulo it with pool size to ensure divergence
					closest = poolToUse.get(hIndex % poolToUse.size());
				} else {
					// Main boid always seeks the nearest of the pool
					closest = poolToUse.get(0);
				}

				// LOCK THE TARGET AFTER ASSIGNING IT
				entity.getPersistentData().m_128359_("LockedTargetUUID", closest.m_20149_());
			}

			// The lock written above persists across ticks, so later ticks reuse this target
			// through the hysteresis check.
			if (closest != null) {
				// Target Position: mid-height
				Vec3 targetPosRaw = new Vec3(closest.m_20185_(), closest.m_20186_() + (closest.m_20206_() / 2.0),
						closest.m_20189_());

				// Aims at the target's mid-height rather than its feet.
				Vec3 currentPos = entity.m_20182_();
				Vec3 diff = targetPosRaw.m_82546_(currentPos);
				double dist = diff.m_82553_();

				// Hexa behavior here depends on whether the hexa_index key exists, not on the
				// hexa_blue flag, so released hexa blues keep it.
				boolean isHexa = entity.getPersistentData().m_128441_("hexa_index");
				boolean hasHit = entity.getPersistentData().m_128471_("HexaHitTarget");

				// Once HexaHitTarget is set, the approach is never resumed for that lock, even if
				// the target moves away again.
				if (dist > 1.5 && !hasHit) {
					// --- PROGRESSIVE ORBITAL APPROACH (Phi Ratio) ---
					// No explicit trailing phase, just a continuous curved approach.
					Vec3 directionToTarget = diff.m_82541_();

					// Calculate a tangential vector to spiral around
					Vec3 sideVec = new Vec3(0, 1, 0);
					// Near-vertical directions would make the cross product with world up close to
					// zero, so the x axis is used instead.
					if (Math.abs(directionToTarget.f_82480_) > 0.95)
						sideVec = new Vec3(1, 0, 0); // Handle poles
					Vec3 rightVec = directionToTarget.m_82537_(sideVec).m_82541_();
					// rightVec and upVec form a unit basis perpendicular to the direction to the
					// target, the plane the swirl moves in.
					Vec3 upVec = rightVec.m_82537_(directionToTarget).m_82541_();

					// Non-hexa blues use their entity id modulo 6 as a phase, so several plain
					// blues still spiral out of step.
					double hexaIdx = isHexa ? entity.getPersistentData().m_128459_("hexa_index")
							: (entity.m_19879_() % 6);
					// Each index is offset by 60 degrees (pi/3), and the swirl turns 0.2 radians
					// per tick of the blue's age.
					double rotOffset = hexaIdx * (Math.PI / 3);
					double rotationSpeed = entity.f_19797_ * 0.2;
					double approachAngle = rotOffset + rotationSpeed;

					Vec3 swirlVector = rightVec.m_82490_(Math.cos(approachAngle))
							.m_82549_(upVec.m_82490_(Math.sin(approachAngle)));

					// Golden Ratio Phi = ~1.618
					double phi = 1.61803398875;
					double approachWeight = 1.2;
					// About 2.43, so when far away the sideways swirl outweighs the 1.2 straight
					// pull and the path curves.
					double swirlWeight = phi * 1.5; // Orbital swirl pull

					// Ensure we don't spin while we're close.
					// Scale the swirlWeight by distance (fades out to 0 at dist = 8.0)
					if (dist < 8.0) {
						// The swirl fades linearly inside 8 blocks, e.g. at distance 4 it is
						// halved to about 1.21, so the blue closes in instead of circling.
						swirlWeight *= (dist / 8.0);
					}

					Vec3 finalApproachDir = directionToTarget.m_82490_(approachWeight)
							.m_82549_(swirlVector.m_82490_(swirlWeight)).m_82541_();

					double approachSpeed = isHexa ? 1.2 : 1.8;
					Vec3 desiredApproach = finalApproachDir.m_82490_(approachSpeed);
					// Velocity moves 25% of the way to the desired value each tick, e.g. from rest
					// a hexa blue reaches 0.3 after one tick and a plain blue 0.45.
					entity.m_20256_(entity.m_20184_().m_165921_(desiredApproach, 0.25));

				} else {
					// --- POST-HIT LOGIC ---
					if (isHexa) {
						// Latching the hit keeps this blue in the post-hit branch on later ticks.
						entity.getPersistentData().m_128379_("HexaHitTarget", true);

						// Keep drifting horizontally while falling, stop falling on ground
						Vec3 oldMotion = entity.m_20184_();
						Vec3 flatMotion = new Vec3(oldMotion.f_82479_, 0, oldMotion.f_82481_);
						// If horizontal speed is below 0.1, a 0.3 push is seeded in a direction
						// set by the entity id; the motion is then rotated 15 degrees and scaled
						// by 0.95 each tick.
						if (flatMotion.m_82556_() < 0.01)
							flatMotion = new Vec3(1, 0, 0).m_82524_((float) (Math.PI * entity.m_19879_())).m_82490_(0.3);

						// Slight rotation for variety in bounce
						flatMotion = flatMotion.m_82524_((float) Math.toRadians(15)).m_82490_(0.95);

						// Gravity of 0.15 per tick with a floor of -2.0 blocks per tick.
						double nextY = oldMotion.f_82480_ - 0.15;
						if (nextY < -2.0)
							nextY = -2.0;

						BlockPos below = BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() - 1,
								entity.m_20189_());
						// If the block below tests true or the blue is on the ground, vertical
						// motion is zeroed and only horizontal drift remains.
						if (world.m_8055_(below).m_280296_() || entity.m_20096_()) {
							entity.m_20334_(flatMotion.f_82479_, 0, flatMotion.f_82481_);
						} else {
							entity.m_20334_(flatMotion.f_82479_, nextY, flatMotion.f_82481_);
						}
					} else {
						// Standard Blue Lingering
						entity.m_20256_(Vec3.f_82478_);
					}
				}

			} else {
				// No Target -> Slow down / Drift
				entity.m_20256_(entity.m_20184_().m_82490_(0.8));
			}
		}

		// ---------------------------------------------------------
		// PHYSICS POSITION UPDATE
		// ---------------------------------------------------------
		// Apply Velocity manually
		Vec3 vel = entity.m_20184_();
		// Velocity is applied by setting position directly, so this movement does no collision
		// checks.
		entity.m_6034_(entity.m_20185_() + vel.f_82479_, entity.m_20186_() + vel.f_82480_,
				entity.m_20189_() + vel.f_82481_);

		// ---------------------------------------------------------
		// ATTACK LOGIC (Destruction / Range)
		// ---------------------------------------------------------
		double x_pos = entity.m_20185_();
		// These are positions after the move; destruction and the range attack act at the new
		// spot.
		double y_pos = entity.m_20186_();
		double z_pos = entity.m_20189_();

		// Destruction runs on odd cnt1 values only, every other tick.
		if (cnt1 % 2 == 1) {
			// Destruction
			int _amplifier = 0;
			if (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19600_)) {
				_amplifier = _livEnt.m_21124_(MobEffects.f_19600_).m_19564_();
			}
			// The effect amplifier is capped at 30, so rangeAttack tops out near 1.0; with no
			// effect it is 0 and BlockDamage falls to 0.05 times CNT6.
			double rangeAttack = Math.min(_amplifier, 30) * 0.0333;

			// Needs that game rule enabled and no hexa_index key, so hexa blues never break
			// blocks.
			if (world instanceof ServerLevel _level
					&& _level.m_46469_().m_46207_(GameRules.f_46132_)
					&& !entity.getPersistentData().m_128441_("hexa_index")) { // No blocks for hexa minions
				// Written before the destruction procedure, which receives this entity; the pull
				// loop below overwrites it anyway.
				entity.getPersistentData().m_128347_("knockback", -1);

				// Effect Range (Visual)
				entity.getPersistentData().m_128347_("BlockRange",
						Math.min(7 * CNT6, cnt1 * 0.5));
				// Two passes: an inner ring growing 0.5 per tick up to 7 times CNT6 with full
				// damage, then an outer ring growing 1 per tick up to 9 times CNT6 with half
				// damage, e.g. cnt1 5 gives ranges 2.5 and 5.
				entity.getPersistentData().m_128347_("BlockDamage", 5 * (rangeAttack + 0.01) * CNT6);
				entity.getPersistentData().m_128379_("noParticle", false);
				BlockDestroyAllDirectionProcedure.execute(world, x_pos, y_pos, z_pos, entity);

				// Effect Range (Visual)
				entity.getPersistentData().m_128347_("BlockRange",
						Math.min(9 * CNT6, cnt1 * 1.0));
				entity.getPersistentData().m_128347_("BlockDamage", 2.5 * (rangeAttack + 0.01) * CNT6);
				entity.getPersistentData().m_128379_("noParticle", false);
				BlockDestroyAllDirectionProcedure.execute(world, x_pos, y_pos, z_pos, entity);

				// Remove fluids in range
				int r = (int) Math.min(7 * CNT6, cnt1 * 0.5);
				// r is the inner ring radius truncated, e.g. 2.5 becomes 2, scanning a (2r+1)-wide
				// cube.
				for (int bx = -r; bx <= r; bx++) {
					for (int by = -r; by <= r; by++) {
						for (int bz = -r; bz <= r; bz++) {
							BlockPos bp = BlockPos.m_274561_(x_pos + bx, y_pos + by, z_pos + bz);
							// Any position holding a fluid is overwritten with a plain block state
							// using update flag 3, with particles sent inward toward the blue at
							// speed 0.5.
							if (!world.m_6425_(bp).m_76178_()) {
								world.m_7731_(bp, Blocks.f_50016_.m_49966_(), 3);
								Vec3 toCenter = new Vec3(x_pos - bp.m_123341_(), y_pos - bp.m_123342_(),
										z_pos - bp.m_123343_());
								Vec3 v = toCenter.m_82541_().m_82490_(0.5);
								_level.m_8767_(ParticleTypes.f_123769_,
										bp.m_123341_() + 0.5, bp.m_123342_() + 0.5, bp.m_123343_() + 0.5,
										2, v.f_82479_, v.f_82480_, v.f_82481_, 0.2);
							}
						}
					}
				}
			}
		}

		// Hitbox / Gravity Logic
		double _power = 1;
		boolean _get_crush_sound = false;

		// Five shrinking, strengthening passes: with CNT6 1, ranges 45, 33.75, 25.3, 19, 14.2 and
		// pulls -1, -2.25, -3.19, -3.89, -4.42, so entities near the center are pulled up to five
		// times per tick.
		for (int i = 0; i < 5; i++) {
			// --- HEXA BLUE SPECIAL WEAKNESS ---
			double baseRange = Math.min(45 * _power * CNT6, 75);
			// Hexa blues use a 15-based range capped at 25 instead of 45 capped at 75.
			if (entity.getPersistentData().m_128441_("hexa_index")) {
				// Minions have a much smaller range
				baseRange = Math.min(15 * _power * CNT6, 25);
			}

			entity.getPersistentData().m_128347_("Range", baseRange);

			// Knockback (negative pulls inward)
			double baseKnock = Math.max(-5 * (1.2 - _power) * CNT6, -8);
			entity.getPersistentData().m_128347_("knockback", baseKnock);

			Vec3 _center = new Vec3(x, y, z);
			double _r = entity.getPersistentData().m_128459_("Range");
			// The box is centered on the pre-move position with half-width Range / 2.
			AABB _aabb = new AABB(_center, _center).m_82400_((_r) / 2);

			for (Entity entityiterator : world.m_6443_(Entity.class, _aabb, _e -> true)) {
				// Skip self, owner and grand owner
				if (entityiterator == entity)
					continue;
				// Owner and grand owner are skipped by UUID string, so they are never pulled or
				// crushed.
				if (ownerUUID != null && !ownerUUID.isEmpty() && entityiterator.m_20149_().equals(ownerUUID))
					continue;
				if (grandOwnerUUID != null && !grandOwnerUUID.isEmpty()
						&& entityiterator.m_20149_().equals(grandOwnerUUID))
					continue;

				// Family Check: Pass through own team
				double bTeam = entity.getPersistentData().m_128459_("NameRanged_ranged");
				// Entities whose NameRanged equals this blue's nonzero ranged team are skipped.
				if (bTeam != 0 && entityiterator.getPersistentData().m_128459_("NameRanged") == bTeam)
					continue;

				// Creative/Spectator Check
				if (entityiterator instanceof Player _p && (isCreative(_p) || isSpectator(_p)))
					continue;

				{
					double motionX = 0;
					double motionY = 0;
					double motionZ = 0;

					// Targeted Lock Logic: If we have a locked target, we can ONLY pull that
					// specific one.
					boolean isLockedTarget = entity.getPersistentData().m_128441_("LockedTargetUUID")
							&& entityiterator.m_20149_().equals(entity.getPersistentData().m_128461_("LockedTargetUUID"));

					// Hexa blues ignore every entity except their locked target in both the crush
					// and pull branches.
					if (entity.getPersistentData().m_128441_("hexa_index")) {
						// Minions only pull the locked target
						if (!isLockedTarget)
							continue;
					}

					// Offset from this blue to the entity
					double vx = entityiterator.m_20185_() - entity.m_20185_();
					double vy = entityiterator.m_20186_() - entity.m_20186_();
					double vz = entityiterator.m_20189_() - entity.m_20189_();
					double dist = Math.sqrt(vx * vx + vy * vy + vz * vz);

					// Inner radius is the blue's width, at least 1 block; inside it the entity
					// gets zero motion instead of a pull.
					if (dist < Math.max(entity.m_20205_(), 1.0f)) {
						// INNER RADIUS: no pull, crush
						vx = 0;
						vy = 0;
						vz = 0;
						// A non-living entity is killed by command when m_20202_ returns non-null;
						// only runs server side.
						if (!(entityiterator instanceof LivingEntity) && !entityiterator.m_9236_().m_5776_()
								&& entityiterator.m_20202_() != null)
							runCommand(entityiterator, "kill @s");
						// Any entity inside that is still present and not tagged not_living
						// triggers the single crush sound at the end of the tick.
						if (!entityiterator.m_213877_() && !entityiterator.m_6095_().m_204039_(
								net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_,
										new net.minecraft.resources.ResourceLocation("forge:not_living"))))
							_get_crush_sound = true;
					} else {
						// A normal blue doesn't pull its locked target; a hexa blue pulls only it
						if (isLockedTarget && !entity.getPersistentData().m_128441_("hexa_index"))
							continue;

						// Calculate strength
						double pull = entity.getPersistentData().m_128459_("knockback");

						// The offset points from the blue to the entity, and the negative
						// knockback turns it inward; dist is at least 1 here, so no division by
						// zero.
						motionX = (vx / dist) * pull;
						motionY = (vy / dist) * pull;
						motionZ = (vz / dist) * pull;

						// Preserve some physics
						motionX = blendVelocity(motionX, entityiterator.m_20184_().f_82479_);
						motionY = blendVelocity(motionY, entityiterator.m_20184_().f_82480_);
						motionZ = blendVelocity(motionZ, entityiterator.m_20184_().f_82481_);

						// Grounded entities get a minimum upward push of 0.5 × (1.2 − power) ×
						// CNT6, e.g. 0.1 on the first pass, lifting them so the pull can act.
						if (entityiterator.m_20096_())
							motionY = Math.max(motionY, 0.5 * (1.2 - _power) * CNT6);
					}

					// Apply capped Y
					EntityVectorProcedure.execute(entityiterator, motionX, Math.min(motionY, 1.5), motionZ);
				}
			}
			// Reset after each pass, so the key holds 0 once the loop ends rather than the last
			// pass's pull.
			entity.getPersistentData().m_128347_("knockback", 0);
			// Power shrinks by a quarter per pass, which both narrows Range and strengthens the
			// pull.
			_power *= 0.75;
		}

		// Attack Range - DRASTICALLY REDUCED FOR MINIONS
		if (entity.getPersistentData().m_128441_("hexa_index")) {
			// Damage is the same for both kinds; only the reach differs, 1.5 blocks for hexa blues
			// versus 4 × CNT6 otherwise.
			entity.getPersistentData().m_128347_("Damage", 13 * CNT6);
			entity.getPersistentData().m_128347_("Range", 1.5); // Tighter reach
		} else {
			entity.getPersistentData().m_128347_("Damage", 13 * CNT6);
			entity.getPersistentData().m_128347_("Range", 4 * CNT6);
		}
		// Range and Damage were just overwritten, replacing the pull loop's Range, before the
		// attack reads this entity.
		RangeAttackProcedure.execute(world, x_pos, y_pos, z_pos, entity);

		// One sound per tick however many entities were crushed.
		if (_get_crush_sound) {
			if ((world instanceof Level _level))
				if (!_level.m_5776_())
					_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:crush")),
							SoundSource.NEUTRAL, 0.25f, 1);
		}

		// --------------- Death Check ----------------
		double baseLifespan = 100;
		// Lifespan grows 10 ticks per charge point, e.g. cnt6 5 gives 150 ticks.
		double lifespan = baseLifespan + (entity.getPersistentData().m_128459_("cnt6") * 10);

		if (entity.getPersistentData().m_128471_("NoMerge")) {
			lifespan += 100; // Extra time
		}

		// Compared with cnt1, which stays pinned at 20 while a hexa blue orbits, so orbiting blues
		// never expire here.
		if (cnt1 > lifespan) {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_(); // Discard
		}
	}

	// Helper for velocity blending
	private static double blendVelocity(double targetDir, double currentVel) {
		// Adds 5% of the target unless neither test holds; for a positive target, e.g. 1, a
		// current value within 0.9 to 1.1 is kept and 0.5 becomes 0.55. With the negative pulls
		// used here, e.g. −1, every current value passes one test, so each call adds 5% of the
		// target: 0 becomes −0.05.
		if (targetDir * 1.1 < currentVel || targetDir * 0.9 > currentVel)
			return currentVel + (targetDir * 0.05);
		return currentVel;
	}

	// Helpers for Spectator/Creative
	private static boolean isCreative(Player player) {
		// Reads the game mode from the server player's game mode manager; any other Player
		// instance counts as not creative.
		if (player instanceof ServerPlayer _serverPlayer) {
			return _serverPlayer.f_8941_.m_9290_() == GameType.CREATIVE;
		}
		return false;
	}

	private static boolean isSpectator(Player player) {
		// Same check for spectator mode; any Player that is not a server player returns false.
		if (player instanceof ServerPlayer _serverPlayer) {
			return _serverPlayer.f_8941_.m_9290_() == GameType.SPECTATOR;
		}
		return false;
	}

	// Helper for safe command execution
	private static void runCommand(Entity entity, String command) {
		// Runs only on the server side, with a server present; the source sits at the entity's
		// position and rotation with permission level 4 and the entity as executor, so @s targets
		// it.
		if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null) {
			entity.m_20194_().m_129892_().m_230957_(
					new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(),
							entity.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4, entity.m_7755_().getString(),
							entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
					command);
		}
	}
}
