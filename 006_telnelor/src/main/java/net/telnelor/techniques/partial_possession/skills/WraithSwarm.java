/*
 * Runs one held-and-released skill that is called once per tick with a per-caster SkillContext
 * holding a tick counter and a charge value. While the key is held, the tick is forced back to 0
 * so only the charge phase runs, building charge in 21-tick steps. After release the tick counts
 * up: tick 1 plays the animation, tick 5 picks targets and saves their ids into the caster's
 * persistent data, and ticks 10 to 30 spawn waves of homing wraith entities that read those ids.
 * The skill finishes once the tick passes 35.
 */
package net.telnelor.techniques.partial_possession.skills;

import net.api.SkillContext;
import net.telnelor.entity.skill.WraithSwarmEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceNearestEnemyProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Partial Possession: Wraith Swarm.
 *
 * Charges while held, then spawns homing wraith projectiles behind the Master
 * that take the form of captured spirits and fly at nearby targets.
 */
public class WraithSwarm {

    /**
     * Called once per tick, and the context is rebuilt on each call, so all state between calls
     * lives in the caster's persistent data.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        ctx.addTick(1);

        // === HOLD MECHANIC ===
        if (ctx.getTick() <= 1) {
            // Only non-player mobs get here; they have no key to hold, so the PRESS_Z flag is set
            // to decide for them whether to keep charging.
            if (entity instanceof Mob mob) {
                entity.getPersistentData().m_128379_("PRESS_Z", false);
                // Charging is only considered when the value returned for the nearest enemy is
                // above 8. It is then allowed when the mob has no target, when the target's skill
                // value is 0, or when the target is not attacking and has a Damage value of 0.
                if (GetDistanceNearestEnemyProcedure.execute(world, entity) > 8.0) {
                    Entity target = mob.m_5448_();
                    if (!(target != null && target.getPersistentData().m_128459_("skill") != 0)) {
                        entity.getPersistentData().m_128379_("PRESS_Z", true);
                    } else if (!target.getPersistentData().m_128471_("attack")
                            && target.getPersistentData().m_128459_("Damage") == 0) {
                        entity.getPersistentData().m_128379_("PRESS_Z", true);
                    }
                }
                // Neutralization on the mob cancels charging even if the checks above allowed it.
                if (entity instanceof LivingEntity livingEntity
                        && livingEntity.m_21023_(JujutsucraftModMobEffects.NEUTRALIZATION.get())) {
                    entity.getPersistentData().m_128379_("PRESS_Z", false);
                }
                // A mob stops holding once charge reaches 5, so its charge can go no higher and it
                // moves on to the release.
                if (ctx.getCharge() >= 5) {
                    entity.getPersistentData().m_128379_("PRESS_Z", false);
                }
            }

            // While held, the tick is reset to 0 and the addTick at the top brings it back to 1.
            // The next call therefore lands in this branch again, and the release only begins on
            // the first call with the key up.
            if (ctx.isKeyHeld()) {
                ctx.setTick(0);

                // Server side only. The cooldown lasts at least 20 ticks even if COOLDOWN_TICKS is
                // lower or missing. The 5-tick effect at amplifier 4 is renewed on every held
                // tick, so it lasts as long as the hold.
                if (entity instanceof LivingEntity) {
                    if (!entity.m_9236_().m_5776_()) {
                        ((LivingEntity) entity).m_7292_(new MobEffectInstance(
                                JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
                                Math.max(20, (int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS")), 0,
                                false, false));
                        ((LivingEntity) entity)
                                .m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 4, false, false));
                    }
                }

                // === SWARM CHARGE VFX ===
                if (world.m_5776_() && world instanceof net.minecraft.world.level.Level lvl) {
                    // The charge effect is centred at half the caster's height. It is spawned only
                    // on the client.
                    net.minecraft.world.phys.Vec3 pos = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0, 0);
                    // After the charge jumps to 5, the effect switches to its larger form.
                    boolean mega = ctx.getCharge() >= 5.0;
                    net.telnelor.client.vfx.MogamiVFX.spawnWraithCharge(lvl, pos, mega);
                }

                // === CHARGE UP (Every 21 ticks -> +1 charge up to 3, then straight to 5) ===
                if (ctx.getCharge() < 3) {
                    // cnt5 counts held ticks. When it goes past 20, on its 21st increment, it
                    // resets and grants one charge, so charges 1, 2 and 3 arrive roughly 21, 42
                    // and 63 held ticks in.
                    entity.getPersistentData().m_128347_("cnt5", entity.getPersistentData().m_128459_("cnt5") + 1);
                    if (entity.getPersistentData().m_128459_("cnt5") > 20) {
                        entity.getPersistentData().m_128347_("cnt5", 0);
                        ctx.addCharge(1.0);
                        if (!entity.m_9236_().m_5776_()) {
                            // The chant key gets the rounded cnt6 value added to its end. cnt6 is
                            // read from the caster's own data, not from the charge.
                            net.api.util.ChantHelper.broadcastChant(entity, "chant.anomalies.mogami.swarm" + Math.round(entity.getPersistentData().m_128459_("cnt6")), 0x800000, 0.6f);
                        }
                        // Each charge step costs 30 cursed energy.
                        ChangeCurseEnergyProcedure.execute(entity, -30);
                    }
                } else if (ctx.getCharge() < 5) {
                    // At charge 3 the next held tick jumps straight to 5, and the sound plays
                    // once. After that neither branch matches, so holding longer adds nothing.
                    ctx.setCharge(5.0);
                    if (world instanceof net.minecraft.world.level.Level lvl && !lvl.m_5776_()) {
                        lvl.m_5594_(null, net.minecraft.core.BlockPos.m_274561_(x, y, z),
                                net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getValue(new net.minecraft.resources.ResourceLocation("entity.wither.spawn")),
                                net.minecraft.sounds.SoundSource.HOSTILE, 1, 1.5f);
                    }
                }
            }
        }

        // === RELEASE ===
        if (ctx.getTick() >= 1) {

            // === ACTION DISPATCH (Tick 1 - Play Animation) ===
            if (ctx.getTick() == 1) {
                // Tick 1 is reached right after release, because the hold branch left the tick at
                // 0.
                if (!world.m_5776_()) {
                    net.telnelor.network.AnomaliesModNetwork.PACKET_HANDLER.send(
                            net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                            new net.telnelor.network.PlaySaeAnimationPacket(entity.m_19879_(), "wraith_swarm", 5));
                }
                // Server-side release sound at the caster's position.
                if (world instanceof ServerLevel _level) {
                    _level.m_5594_(null, BlockPos.m_274561_(x, y, z),
                            ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.ambient")),
                            SoundSource.HOSTILE, 1.5f, 0.5f);
                }
            }

            // Targets are chosen once, at tick 5, and stored for the spawn waves that follow.
            if (ctx.getTick() == 5) {
                if (world instanceof ServerLevel serverLevel) {
                    // A target must be alive, not the caster, and not a creative or spectator
                    // player. It must also not be the caster's owner (its UUID matching the
                    // caster's OWNER_UUID). When NameRanged_ranged is nonzero, entities whose
                    // NameRanged equals it are left out too. The search box is the caster's box
                    // grown by 32 blocks on each side.
                    java.util.List<net.minecraft.world.entity.LivingEntity> validTargets = serverLevel.m_6443_(
                            net.minecraft.world.entity.LivingEntity.class,
                            entity.m_20191_().m_82400_(32.0),
                            e -> e.m_6084_() && e != entity && !(e instanceof net.minecraft.world.entity.player.Player p && (p.m_7500_() || p.m_5833_()))
                                    && !(e.m_20149_().equals(entity.getPersistentData().m_128461_("OWNER_UUID"))
                                    || (entity.getPersistentData().m_128459_("NameRanged_ranged") != 0
                                    && e.getPersistentData().m_128459_("NameRanged") == entity.getPersistentData().m_128459_("NameRanged_ranged"))));

                    // Stays null unless the caster is crouching, which sends the swarm to spread
                    // over all valid targets.
                    net.minecraft.world.entity.LivingEntity focusedTarget = null;

                    // TARGETING LOGIC: If crouching, lock onto the crosshair/closest
                    if (entity.m_6047_()) {
                        // When crouching, a 32-block ray is cast from the eyes along the view
                        // direction.
                        double range = 32.0;
                        net.minecraft.world.phys.Vec3 eyePos = entity.m_20299_(1.0F);
                        net.minecraft.world.phys.Vec3 viewVec = entity.m_20252_(1.0F);
                        net.minecraft.world.phys.Vec3 targetVec = eyePos.m_82520_(viewVec.f_82479_ * range, viewVec.f_82480_ * range, viewVec.f_82481_ * range);
                        // The search box is the caster's box stretched 32 blocks along the view
                        // vector, then grown by 1 block on each side.
                        net.minecraft.world.phys.AABB aabb = entity.m_20191_().m_82369_(viewVec.m_82490_(range)).m_82377_(1.0D, 1.0D, 1.0D);
                        // Only entities from the valid list can be hit. The last argument is the
                        // squared range, 32 × 32 = 1024.
                        net.minecraft.world.phys.EntityHitResult hitResult = net.minecraft.world.entity.projectile.ProjectileUtil.m_37287_(
                                entity, eyePos, targetVec, aabb, ent -> ent instanceof net.minecraft.world.entity.LivingEntity && validTargets.contains(ent), range * range);

                        // With no entity under the crosshair, the valid target nearest to the
                        // caster, by squared distance, is used instead.
                        if (hitResult != null && hitResult.m_82443_() instanceof net.minecraft.world.entity.LivingEntity le) {
                            focusedTarget = le;
                        } else if (!validTargets.isEmpty()) {
                            // Fallback to closest if not looking at one
                            focusedTarget = validTargets.stream().min(java.util.Comparator.comparingDouble(e -> e.m_20280_(entity))).orElse(null);
                        }
                    }

                    // SAVE TARGET DATA
                    if (focusedTarget != null) {
                        // Entity ids are only valid within the current session, which is fine
                        // because the waves read them back within about 25 ticks.
                        entity.getPersistentData().m_128405_("SwarmFocusId", focusedTarget.m_19879_());
                        entity.getPersistentData().m_128379_("SwarmFocused", true);
                    } else {
                        entity.getPersistentData().m_128379_("SwarmFocused", false);
                        // Without a focus, every valid target's id is stored so each wraith can
                        // pick one at random.
                        int[] targetIds = validTargets.stream().mapToInt(net.minecraft.world.entity.Entity::m_19879_).toArray();
                        entity.getPersistentData().m_128385_("SwarmTargetList", targetIds);
                    }
                }
            }

            // === SWARM SPAWNING ===
            if (ctx.getTick() >= 10 && ctx.getTick() <= 30 && ctx.getTick() % 5 == 0) {

                if (world instanceof ServerLevel serverLevel) {
                    // Each wave spawns 2 plus the whole charge, and waves come at ticks 10, 15,
                    // 20, 25 and 30. Charge 5 gives 7 per wave, 35 in all, and charge 0 gives 2
                    // per wave, 10 in all.
                    int swarmSpawns = 2 + (int) ctx.getCharge();
                    // Type 10 reads a list of compounds and gives an empty list if the key is
                    // missing, so the fallback below is then used.
                    net.minecraft.nbt.ListTag spirits = entity.getPersistentData().m_128437_("MogamiCapturedSpiritsList", 10);

                    // Retrieve the targeting data OUTSIDE the loop for efficiency
                    boolean isFocused = entity.getPersistentData().m_128471_("SwarmFocused");
                    // The focus id is looked up again for each wave, so a target that despawned or
                    // was removed comes back as null.
                    net.minecraft.world.entity.LivingEntity focusedTarget = isFocused ? (net.minecraft.world.entity.LivingEntity) serverLevel.m_6815_(entity.getPersistentData().m_128451_("SwarmFocusId")) : null;
                    int[] spreadTargets = entity.getPersistentData().m_128465_("SwarmTargetList");

                    // Each wraith is created and set up separately, then added to the world.
                    for (int i = 0; i < swarmSpawns; i++) {
                        WraithSwarmEntity swarm = (WraithSwarmEntity) AnomaliesModEntities.WRAITH_SWARM.get().m_20615_(serverLevel);

                        if (swarm != null) {
                            // The caster is linked to the wraith and its OWNER_UUID and NameRanged
                            // values are copied over, the same values the tick-5 filter uses to
                            // exclude allies. cnt6 carries the charge.
                            swarm.m_5602_(entity);
                            swarm.getPersistentData().m_128359_("OWNER_UUID", entity.m_20149_());
                            swarm.getPersistentData().m_128347_("NameRanged_ranged", entity.getPersistentData().m_128459_("NameRanged"));
                            swarm.getPersistentData().m_128347_("cnt6", ctx.getCharge());

                            // 1. INHERIT VISUAL FORM
                            net.minecraft.nbt.CompoundTag chosenTag = new net.minecraft.nbt.CompoundTag();
                            // Picks one of the captured spirit tags at random with equal chance.
                            if (!spirits.isEmpty()) {
                                chosenTag = spirits.m_128728_(serverLevel.f_46441_.m_188503_(spirits.size()));
                            } else {
                                String[] fallbackSpirits = {
                                        "jujutsucraft:cursed_spirit_grade_03", "jujutsucraft:cursed_spirit_grade_04",
                                        "jujutsucraft:cursed_spirit_grade_05", "jujutsucraft:cursed_spirit_grade_06",
                                        "jujutsucraft:cursed_spirit_grade_07", "jujutsucraft:cursed_spirit_grade_08",
                                        "jujutsucraft:cursed_spirit_grade_11", "jujutsucraft:cursed_spirit_grade_12",
                                        "jujutsucraft:cursed_spirit_grade_14"
                                };
                                // With nothing captured, the wraith gets only an id chosen from
                                // the fixed list of types.
                                String randomEntityString = fallbackSpirits[serverLevel.f_46441_.m_188503_(fallbackSpirits.length)];
                                chosenTag.m_128359_("id", randomEntityString);
                            }

                            swarm.setCapturedEntity(chosenTag);

                            // 2. PASS TARGETING DATA TO ENTITY
                            if (isFocused && focusedTarget != null && focusedTarget.m_6084_()) {
                                // A live focused target gets every wraith. Otherwise each wraith
                                // draws its own random id from the stored list, and a dead or
                                // missing entity leaves it with no target.
                                swarm.setHomingTarget(focusedTarget);
                            } else if (spreadTargets.length > 0) {
                                // Assign a random target from the bounded list
                                int randomTargetId = spreadTargets[serverLevel.f_46441_.m_188503_(spreadTargets.length)];
                                net.minecraft.world.entity.Entity randomTarget = serverLevel.m_6815_(randomTargetId);
                                if (randomTarget instanceof net.minecraft.world.entity.LivingEntity le && le.m_6084_()) {
                                    swarm.setHomingTarget(le);
                                }
                            }

                            // 3. SPAWN LOCATION (Behind Mogami, fanning out)
                            net.minecraft.world.phys.Vec3 look = entity.m_20154_();
                            // The cross product of the look vector with straight up gives a
                            // sideways vector, normalized to length 1.
                            net.minecraft.world.phys.Vec3 right = look.m_82537_(new net.minecraft.world.phys.Vec3(0, 1, 0)).m_82541_();
                            // backOffset falls between -1.8 and -0.8, so wraiths appear 0.8 to 1.8
                            // blocks behind along the look direction. sideOffset falls between -2
                            // and 2 blocks to either side.
                            double backOffset = -0.8 - serverLevel.f_46441_.m_188500_();
                            double sideOffset = (serverLevel.f_46441_.m_188500_() - 0.5) * 4.0;
                            double upOffset = entity.m_20206_() * 0.2;

                            // Only the horizontal parts of look and right move the spawn point.
                            // The height is set only by upOffset, 20% of the caster's height.
                            double spawnX = entity.m_20185_() + look.f_82479_ * backOffset + right.f_82479_ * sideOffset;
                            double spawnY = entity.m_20186_() + upOffset;
                            double spawnZ = entity.m_20189_() + look.f_82481_ * backOffset + right.f_82481_ * sideOffset;

                            swarm.m_6034_(spawnX, spawnY, spawnZ);

                            // Wraiths fly outward in the direction of their side offset:
                            // sideOffset 1.5 gives a sideways speed of 0.3. They also drift back
                            // slightly and launch upward at 1.8 to 2.3.
                            double motionX = right.f_82479_ * sideOffset * 0.2 + look.f_82479_ * backOffset * 0.1;
                            double motionY = 1.8 + serverLevel.f_46441_.m_188500_() * 0.5;
                            double motionZ = right.f_82481_ * sideOffset * 0.2 + look.f_82481_ * backOffset * 0.1;
                            swarm.m_20334_(motionX, motionY, motionZ);

                            // A wraith is added only if creating it succeeded.
                            serverLevel.m_7967_(swarm);
                        }
                    }
                    // One flap sound plays per wave, not per wraith.
                    serverLevel.m_5594_(null, BlockPos.m_274561_(x, y, z),
                            ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.phantom.flap")),
                            SoundSource.HOSTILE, 1f, 1.2f);
                }
            }

            // The skill ends five ticks after the last wave at tick 30.
            if (ctx.getTick() > 35) {
                ctx.finishSkill();
            }
        }
    }
}
