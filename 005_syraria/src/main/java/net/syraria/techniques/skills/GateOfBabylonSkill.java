/*
 * Runs one tick of a weapon-barrage skill, called repeatedly with a SkillContext whose tick and
 * charge persist between calls. On tick 1 it reads whether the caster is crouching (m_6047_) and
 * stores the chosen mode in "UsedShiftGate". The crouch mode fires 1–2 BabylonWeaponEntity
 * projectiles every third tick while the key is held. The normal mode holds the tick at zero while
 * charging, fires one burst at tick 5 after release, and ends after tick 35. For Mob casters, the
 * "PRESS_Z" flag stands in for the held key, and counters such as "cnt5" and "cnt8" are kept on
 * the entity through AIUtils.
 */
package net.syraria.techniques.skills;

import net.syraria.entity.skill.BabylonWeaponEntity;
import net.syraria.init.Sounds;
import net.syraria.network.AnomaliesMobsNetwork;
import net.syraria.network.MobsVFXPacket;
import net.api.SkillContext;
import net.api.ai.AIUtils;
import net.api.util.ChantHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceNearestEnemyProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.tslat.smartbrainlib.util.BrainUtils;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

public class GateOfBabylonSkill {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        // Every call advances the tick by one, so the first call after a reset reads 1. Later
        // steps compare against exact tick values (1, 4, 5, 6, 35).
        ctx.addTick(1.0D);

        // Normal mode resets the tick to 0 on each held call, so this block runs on every charging
        // tick. That lets a mob keep re-deciding whether to keep holding.
        if (ctx.getTick() <= 1.0D && entity instanceof Mob mob) {
            AIUtils.setBoolean(entity, "PRESS_Z", false);
            // A mob holds the key only when its nearest enemy is more than 8 blocks away. If its
            // target is itself mid-skill, it also requires that target to be neither attacking nor
            // dealing damage. With no target, or a target not using a skill, it holds.
            if (GetDistanceNearestEnemyProcedure.execute(world, entity) > 8.0D) {
                Entity target = mob.m_5448_();
                if (target != null && AIUtils.getDouble(target, "skill") != 0.0D) {
                    if (!AIUtils.getBoolean(target, "attack") && AIUtils.getDouble(target, "Damage") == 0.0D) {
                        AIUtils.setBoolean(entity, "PRESS_Z", true);
                    }
                } else {
                    AIUtils.setBoolean(entity, "PRESS_Z", true);
                }
            }
            // Neutralization always releases the key, overriding the distance decision above.
            if (entity instanceof LivingEntity le && le.m_21023_(JujutsucraftModMobEffects.NEUTRALIZATION.get())) {
                AIUtils.setBoolean(entity, "PRESS_Z", false);
            }
            // At 10 charge the mob releases, which starts the normal-mode burst on its next tick.
            if (ctx.getCharge() >= 10.0D) {
                AIUtils.setBoolean(entity, "PRESS_Z", false);
            }
        }

        // Mode is read only at tick 1. In normal mode the tick returns to 1 after every held
        // reset, so the crouch state is re-read while charging.
        if (ctx.getTick() == 1.0D) {
            if (entity.m_6047_()) {
                AIUtils.setBoolean(entity, "UsedShiftGate", true);
                // Starts the repeat counter for the crouch mode's loop at zero.
                AIUtils.setDouble(entity, "cnt8", 0.0D);
            } else {
                AIUtils.setBoolean(entity, "UsedShiftGate", false);
            }
        }

        if (AIUtils.getBoolean(entity, "UsedShiftGate")) {
            // Shift Gate of Babylon: Focused barrage on target
            if (entity instanceof LivingEntity le && !le.m_9236_().m_5776_()) {
                // Slowness lasting 5 ticks is reapplied on each call, so it only persists while
                // the skill keeps running.
                le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 2, false, false));
            }

            // Volleys happen at tick 4. The loop at tick 6 sets the tick back to 3, so the next
            // call reads 4 again, giving one volley every three ticks. Each volley costs 10 curse
            // energy.
            if (ctx.getTick() == 4.0D && !world.m_5776_() && entity instanceof LivingEntity shooter) {
                ChangeCurseEnergyProcedure.execute(entity, -10.0D);
                world.m_5594_(null, BlockPos.m_274561_(x, y, z),
                        Sounds.GATE_OPEN.get(), SoundSource.HOSTILE, 0.3F, 1.2F + world.m_213780_().m_188501_() * 0.2F);

                // VFX packet
                if (world instanceof ServerLevel sl) {
                    AnomaliesMobsNetwork.PACKET_HANDLER.send(
                            PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 64.0D, sl.m_46472_())),
                            new MobsVFXPacket(10, entity.m_20185_(),
                                    entity.m_20186_() + entity.m_20206_() * 0.5D, entity.m_20189_(),
                                    (float) ctx.getCharge(), 0, 0, 0));
                }

                // Target lock-on
                LivingEntity target = null;
                // Target lookup goes in order: the brain's attack-target memory, then the Mob
                // target, then a ray cast.
                if (shooter.m_6274_().m_21874_(MemoryModuleType.f_26372_)) {
                    target = BrainUtils.getTargetOfEntity(shooter);
                }
                if (target == null && shooter instanceof Mob mob1) {
                    target = mob1.m_5448_();
                }

                // Fallback: ray cast
                if (target == null) {
                    // Clips a 100-block ray against block colliders. The entity search then runs
                    // from the eye only to the hit point, so entities behind a wall are not
                    // picked.
                    Vec3 eye = shooter.m_146892_();
                    Vec3 end = eye.m_82549_(shooter.m_20154_().m_82490_(100));
                    var bhr = shooter.m_9236_().m_45547_(
                            new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
                    Vec3 hitPos = bhr.m_82450_();
                    // The search box is the caster's bounding box stretched 100 blocks along the
                    // look vector and grown by 1. Only living, alive entities other than the
                    // caster qualify.
                    var scanBox = shooter.m_20191_().m_82369_(shooter.m_20154_().m_82490_(100)).m_82400_(1.0D);
                    var ehr = ProjectileUtil.m_37304_(
                            shooter.m_9236_(), shooter, eye, hitPos, scanBox,
                            e -> e instanceof LivingEntity && e != shooter && e.m_6084_());
                    if (ehr != null && ehr.m_82443_() instanceof LivingEntity le) {
                        target = le;
                    }
                }

                if (target != null && target.m_6084_()) {
                    // Targeted barrage around the target
                    int amount = 1 + shooter.m_217043_().m_188503_(2); // 1-2 per shot
                    for (int i = 0; i < amount; i++) {
                        // Yaw spans 0–360 and pitch 20–90. Passing -xRot puts each spawn point
                        // above the target's chest height.
                        float yRot = shooter.m_217043_().m_188501_() * 360;
                        float xRot = shooter.m_217043_().m_188501_() * 70 + 20;
                        Vec3 targetPos = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
                        Vec3 dir = Vec3.m_82498_(-xRot, yRot);
                        // The radius is the target's larger dimension truncated, plus 3, with a
                        // floor of 6. For a 1.8-tall target: 1+3=4, raised to 6. For a 4.5-tall
                        // target it is 7.
                        int range = Math.max((int) Math.max(target.m_20206_(), target.m_20205_()) + 3, 6);
                        Vec3 spawnPos = targetPos.m_82549_(dir.m_82490_(range));
                        // Keeps the weapon at least 0.5 above the target's feet, adding up to 2
                        // random blocks, so low pitches do not place it in the ground.
                        if (spawnPos.f_82480_ < target.m_20186_() + 0.5D) {
                            spawnPos = new Vec3(spawnPos.f_82479_, target.m_20186_() + 0.5D + shooter.m_217043_().m_188500_() * 2.0D, spawnPos.f_82481_);
                        }
                        var weapon = new BabylonWeaponEntity(shooter.m_9236_(), shooter, target);
                        weapon.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
                        weapon.setShootTime(3 + shooter.m_217043_().m_188503_(4));
                        // Aims along -dir, which points from the spawn point back toward the
                        // target's centre, at speed 0.05 with no spread.
                        weapon.m_6686_(-dir.f_82479_, -dir.f_82480_, -dir.f_82481_, 0.05F, 0.0F);
                        shooter.m_9236_().m_7967_(weapon);
                    }
                } else {
                    // Forward barrage toward the looked-at point
                    Vec3 eye = shooter.m_146892_();
                    // No target was found, so weapons fly at the point hit by the look ray. If no
                    // block is hit, that is the ray's far end.
                    Vec3 look = shooter.m_20154_();
                    Vec3 end = eye.m_82549_(look.m_82490_(100));
                    var bhr = shooter.m_9236_().m_45547_(
                            new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
                    Vec3 hitPos = bhr.m_82450_();

                    int amount = 1 + shooter.m_217043_().m_188503_(2); // 1-2 per shot
                    for (int i = 0; i < amount; i++) {
                        // The cross product of look and world-up gives a sideways axis. When
                        // looking straight up or down it is near zero, so the X axis is used
                        // instead.
                        Vec3 right = look.m_82537_(new Vec3(0, 1, 0)).m_82541_();
                        if (right.m_82556_() < 0.001D) right = new Vec3(1, 0, 0);
                        Vec3 up = new Vec3(0, 1, 0);
                        // Offsets are 3 blocks either side, 0–4 blocks up, and 1.5 blocks behind
                        // the eye.
                        double rx = (shooter.m_217043_().m_188500_() - 0.5) * 6.0;
                        double ry = shooter.m_217043_().m_188500_() * 4.0;
                        Vec3 spawnPos = eye.m_82549_(right.m_82490_(rx)).m_82549_(up.m_82490_(ry))
                                .m_82546_(look.m_82490_(1.5));
                        // Floors the spawn height at 0.5 above the caster's feet, plus up to 1
                        // random block.
                        if (spawnPos.f_82480_ < shooter.m_20186_() + 0.5D) {
                            spawnPos = new Vec3(spawnPos.f_82479_, shooter.m_20186_() + 0.5D + shooter.m_217043_().m_188500_(), spawnPos.f_82481_);
                        }
                        var weapon = new BabylonWeaponEntity(shooter.m_9236_(), shooter);
                        weapon.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
                        weapon.setFixedTarget(hitPos);
                        weapon.setShootTime(3 + shooter.m_217043_().m_188503_(4));
                        weapon.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 0.05F, 0.0F);
                        shooter.m_9236_().m_7967_(weapon);
                    }
                }
            }

            if (ctx.getTick() >= 6.0D) {
                double shotsFired = AIUtils.getDouble(entity, "cnt8");
                // Repeats while the key is held and fewer than 40 repeats have run. With the first
                // volley, that allows at most 41 volleys.
                if (ctx.isKeyHeld() && !(shotsFired >= 40.0D)) { // Keep firing while held, up to 40 repeats
                    ctx.setTick(3.0D);
                    AIUtils.setDouble(entity, "cnt8", shotsFired + 1.0D);
                } else {
                    // Clears the skill, the counter and the mode flag so the next cast starts
                    // fresh and re-reads the crouch state.
                    AIUtils.setSkill(entity, 0.0D);
                    AIUtils.setDouble(entity, "cnt8", 0.0D);
                    AIUtils.setBoolean(entity, "UsedShiftGate", false);
                    if (entity instanceof LivingEntity living) living.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                    ctx.finishSkill();
                }
            }
        } else {
            // Normal Gate of Babylon: Charge & Release
            if (ctx.isKeyHeld()) {
                // Pinning the tick at 0 while held keeps the release steps below (tick ≥ 1) from
                // running until the key is let go.
                ctx.setTick(0.0D);
                if (entity instanceof LivingEntity le && !le.m_9236_().m_5776_()) {
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 2, false, false));
                }

                if (ctx.getCharge() < 10.0D) {
                    // "cnt5" counts held ticks and adds a charge once it exceeds 10, which is
                    // every 11 ticks. Reaching the cap of 10 charge takes 110 ticks and 200 curse
                    // energy.
                    AIUtils.setDouble(entity, "cnt5", AIUtils.getDouble(entity, "cnt5") + 1.0D);
                    if (AIUtils.getDouble(entity, "cnt5") > 10.0D) {
                        AIUtils.setDouble(entity, "cnt5", 0.0D);
                        ctx.addCharge(1.0D);
                        if (!world.m_5776_()) {
                            ChangeCurseEnergyProcedure.execute(entity, -20.0D);
                            world.m_5594_(null, BlockPos.m_274561_(x, y, z),
                                    net.syraria.init.Sounds.GATE_OPEN.get(), SoundSource.HOSTILE, 0.4F, 1.0F + (float) ctx.getCharge() * 0.05F);
                            if (world instanceof ServerLevel sl) {
                                AnomaliesMobsNetwork.PACKET_HANDLER.send(
                                        PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                                                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 64.0D, sl.m_46472_())),
                                        new MobsVFXPacket(10, entity.m_20185_(),
                                                entity.m_20186_() + entity.m_20206_() * 0.5D, entity.m_20189_(),
                                                (float) ctx.getCharge(), 0, 0, 0));
                            }
                        }
                    }
                }
            }

            if (ctx.getTick() >= 1.0D) {
                // The burst fires at tick 5, the fifth call after release.
                if (ctx.getTick() == 5.0D && !world.m_5776_() && entity instanceof LivingEntity shooter) {
                    // The chant is broadcast only at 5 or more charge.
                    if (ctx.getCharge() >= 5.0D) {
                        ChantHelper.broadcastChant(shooter, "anomalies_fate.chant.gate_of_babylon", 0xFFD700, 1.0F);
                    }

                    // Find a target
                    LivingEntity target = null;
                    // Unlike crouch mode there is no ray-cast fallback here, so target can stay
                    // null.
                    if (shooter.m_6274_().m_21874_(MemoryModuleType.f_26372_)) {
                        target = BrainUtils.getTargetOfEntity(shooter);
                    }
                    if (target == null && shooter instanceof Mob mob1) {
                        target = mob1.m_5448_();
                    }

                    world.m_5594_(null, BlockPos.m_274561_(x, y, z),
                            net.syraria.init.Sounds.GATE_OPEN.get(), SoundSource.HOSTILE, 0.8F, 0.9F + world.m_213780_().m_188501_() * 0.2F);

                    // VFX
                    if (world instanceof ServerLevel sl) {
                        AnomaliesMobsNetwork.PACKET_HANDLER.send(
                                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                                        shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), 64.0D, sl.m_46472_())),
                                new MobsVFXPacket(11, shooter.m_20185_(),
                                        shooter.m_20186_() + shooter.m_20206_() * 0.5D, shooter.m_20189_(),
                                        (float) ctx.getCharge(), 0, 0, 0));
                    }

                    // HP-based burst size: lower HP = more weapons
                    double perc = Mth.m_14008_(1.0 - (shooter.m_21223_() / Math.max(1.0F, shooter.m_21233_())), 0.2, 0.8);
                    // Worked example at 30/100 health with 4 charge: perc 0.7, base = 8+4+8 = 20,
                    // randAmount = 14+6 = 20, giving 20–39 weapons. At full health with no charge:
                    // base 9, randAmount 4, giving 9–12 weapons.
                    int base = 8 + (int) (perc * 6) + (int) (ctx.getCharge() * 2);
                    int randAmount = (int) (perc * 20) + (int) (ctx.getCharge() * 1.5);
                    // Math.max keeps the bound of nextInt above zero.
                    int weaponAmount = shooter.m_217043_().m_188503_(Math.max(1, randAmount)) + base;

                    // 1/3 targeted, 2/3 free spread
                    if (target != null && shooter.m_217043_().m_188503_(3) == 0) {
                        // There is a one-in-three chance, and only with a target. The ring radius
                        // grows with the count: 25 weapons gives 6+5 = 11.
                        BabylonWeaponEntity.spawnWeaponsAround(shooter, target, weaponAmount, 6 + weaponAmount / 5);
                    } else {
                        // target may be null when passed here.
                        BabylonWeaponEntity.spawnWeapons(shooter, target, weaponAmount, 8);
                    }

                    // Screenshake
                    if (world instanceof ServerLevel sl1) {
                        // Screenshake duration and distances grow by one per charge. Intensity
                        // goes from 0.15 up to 0.35 at 10 charge.
                        LodestonePacketRegistry.LODESTONE_CHANNEL.send(
                                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                                        x, y, z, 64.0D, sl1.m_46472_())),
                                new PositionedScreenshakePacket(
                                        15 + (int) ctx.getCharge(), new Vec3(x, y, z),
                                        15.0F + (float) ctx.getCharge(), 30.0F + (float) ctx.getCharge(), Easing.CUBIC_OUT)
                                        .setIntensity(0.15F + (float) ctx.getCharge() * 0.02F, 0.05F));
                    }
                }

                // The skill ends after tick 35, about 30 ticks after the burst, and removes the
                // CURSED_TECHNIQUE effect.
                if (ctx.getTick() > 35.0D) {
                    AIUtils.setSkill(entity, 0.0D);
                    if (entity instanceof LivingEntity living) living.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                    ctx.finishSkill();
                }
            }
        }
    }
}
