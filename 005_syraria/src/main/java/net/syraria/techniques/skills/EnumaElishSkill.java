/*
 * Runs one step of a charged beam skill per call, keeping its tick counter and charge in a
 * SkillContext built for the entity. While the key is held and charge is below 20, the tick is
 * pinned so that each call reads tick 1, and charge grows while curse energy is spent. Release, or
 * reaching 20 charge, lets the tick advance. Ticks 1 to 20 send focus visuals, tick 21 spawns the
 * beam or beams and clears domain values on nearby entities, and ticks 22 to 62 remove certain
 * blocks in a growing shell. The skill ends once no tracked beam is alive after tick 62. Between
 * calls, state lives in the context, in entity persistent data (cnt5, EaBeamUUID) and in the
 * sword's NBT tag.
 */
package net.syraria.techniques.skills;

import java.util.List;
import java.util.UUID;

import net.syraria.entity.skill.EaBeamEntity;
import net.syraria.init.Entities;
import net.syraria.init.Items;
import net.syraria.init.Sounds;
import net.syraria.network.AnomaliesMobsNetwork;
import net.syraria.network.MobsVFXPacket;
import net.api.SkillContext;
import net.api.ai.AIUtils;
import net.api.util.ChantHelper;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.PlaySaeAnimationPacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.RotateEntityProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

public class EnumaElishSkill {
    /**
     * Meant to be called again on every step of the skill; everything it remembers between calls
     * lives in ctx, persistent data or the sword's NBT. The tick is advanced first, so the first
     * call of a cast sees tick 1.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        ctx.addTick(1);
        double tick = ctx.getTick();
        if (entity instanceof Mob mob) {
            // Aims a mob at the point halfway up its m_5448_() entity's height rather than at its
            // feet.
            if (mob.m_5448_() != null)
                RotateEntityProcedure.execute(mob.m_5448_().m_20185_(),
                        mob.m_5448_().m_20186_() + mob.m_5448_().m_20206_() * 0.5,
                        mob.m_5448_().m_20189_(), entity);
        }
        // Get Reference to Sword (Check Both Hands)
        net.minecraft.world.item.ItemStack ea_stack = null;
        // The main-hand stack is checked first, so if both hands hold the sword, the off-hand one
        // is never flagged or put on cooldown.
        if (entity instanceof LivingEntity living) {
            if (living.m_21205_().m_150930_(Items.SWORD_OF_RUPTURE.get())) {
                ea_stack = living.m_21205_();
            } else if (living.m_21206_().m_150930_(Items.SWORD_OF_RUPTURE.get())) {
                ea_stack = living.m_21206_();
            }
        }

        if (tick >= 1) {
            if (entity instanceof LivingEntity living) {
                // Horizontal velocity is zeroed while vertical velocity is kept, so the caster can
                // still fall. Because tick is at least 1 on every call, this holds through
                // charging and firing alike.
                living.m_20334_(0, living.m_20184_().f_82480_, 0);
                if (!world.m_5776_()) {
                    // These effects last only 5 and 10 ticks and are reapplied on each server
                    // call, so they run out shortly after the skill stops calling execute.
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 10, false, false));
                    living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.NEUTRALIZATION.get(), 10, 2,
                            false, false, false));
                }
            }
        }
        if (tick <= 1) {
            if (tick == 1) {
                if (!world.m_5776_()) {
                    // While charging, tick reads 1 on every call, so this charge animation packet
                    // is sent again on each call, not just once.
                    AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                            new PlaySaeAnimationPacket(entity.m_19879_(), "anomalies_fate:enuma_elish_charge", 5));
                }
            }
            if (ctx.isKeyHeld()) {
                // Hold the timer at zero until the charge reaches 20
                if (ctx.getCharge() < 20) {
                    // Resetting to 0 means the next addTick yields 1 again, which keeps the cast
                    // in this branch. This call's local tick is already 1, though, so the release
                    // check below still runs with tick 1.
                    ctx.setTick(0);
                }

                // Written on every held call. It is cleared again only in the tick-1 release
                // branch.
                if (ea_stack != null)
                    ea_stack.m_41784_().m_128379_("EaCharging", true);

                // Calculate Charge: one point every third tick via 'cnt5'
                if (ctx.getCharge() < 20) {
                    // cnt5 counts calls: it reaches 3 on the third call, is reset, and one charge
                    // point is added. A full 20 charge therefore takes 60 held calls and costs 20
                    // × 50 = 1000 curse energy.
                    AIUtils.setDouble(entity, "cnt5", AIUtils.getDouble(entity, "cnt5") + 1);
                    if (AIUtils.getDouble(entity, "cnt5") > 2) {
                        AIUtils.setDouble(entity, "cnt5", 0);
                        ctx.addCharge(1);
                        if (!world.m_5776_()) {
                            ChangeCurseEnergyProcedure.execute(entity, -50);
                        }
                    }
                }

                // Networking Charging
                if (!world.m_5776_() && entity.f_19797_ % 2 == 0) {
                    // Sent only on even values of entity.f_19797_, to clients within 128 blocks in
                    // the caster's dimension, carrying the current charge.
                    AnomaliesMobsNetwork.PACKET_HANDLER.send(
                            PacketDistributor.NEAR
                                    .with(() -> new PacketDistributor.TargetPoint(entity.m_20185_(), entity.m_20186_(),
                                            entity.m_20189_(), 128,
                                            ((ServerLevel) world).m_46472_())),
                            new MobsVFXPacket(1, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2f,
                                    entity.m_20189_(), (float) ctx.getCharge(), 0, 0, 0));
                }
            }
        }

        if (tick > 0) {
            // Releasing the key fires at whatever charge has built, which is 0 if it is let go on
            // the first call. Holding until charge hits 20 fires without a release.
            if (!ctx.isKeyHeld() || ctx.getCharge() >= 20) {
                // If charge reaches 20 while the key is held, tick was set to 0 earlier in that
                // call, so the next call also reads tick 1 and this release block can run more
                // than once.
                if (tick == 1) {
                    if (!world.m_5776_() && entity instanceof LivingEntity shooter) {
                        // Reset Charging
                        if (ea_stack != null) {
                            ea_stack.m_41784_().m_128379_("EaCharging", false);
                            if (world instanceof ServerLevel sl) {
                                // Stores the server game time of the release on the sword. The
                                // value is only written here.
                                ea_stack.m_41784_().m_128356_("EaFireTime", sl.m_46467_());
                            }
                        }

                        // Fire Pose
                        AnomaliesModNetwork.PACKET_HANDLER.send(
                                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> shooter),
                                new PlaySaeAnimationPacket(shooter.m_19879_(), "anomalies_fate:enuma_elish_fire", 2));

                        // 0xFF0000 is the chant colour and 1.0f the last argument passed to
                        // ChantHelper.
                        ChantHelper.broadcastChant(shooter, "anomalies_fate.chant.enuma_elish", 0xFF0000, 1.0f); // Red
                    }
                }

                // Visuals for charge/release
                Vec3 eyePos = entity.m_20299_(1.0F);
                Vec3 lookDir = entity.m_20154_();
                // The visual origin sits half a block along the look direction from the eyes and
                // 0.2 below them. It is recomputed every call, so effects follow the caster's
                // turning.
                Vec3 mouthPos = eyePos.m_82549_(lookDir.m_82490_(0.5)).m_82492_(0, 0.2, 0);

                if (tick <= 20) {
                    if (!world.m_5776_() && world instanceof ServerLevel sl) {
                        // PHASE 1: FOCUSING (1-15)
                        if (tick == 1) {
                            AnomaliesMobsNetwork.PACKET_HANDLER.send(
                                    PacketDistributor.NEAR
                                            .with(() -> new PacketDistributor.TargetPoint(mouthPos.f_82479_,
                                                    mouthPos.f_82480_,
                                                    mouthPos.f_82481_, 128, sl.m_46472_())),
                                    new MobsVFXPacket(5, mouthPos.f_82479_, mouthPos.f_82480_, mouthPos.f_82481_,
                                            (float) ctx.getCharge(),
                                            (float) lookDir.f_82479_, (float) lookDir.f_82480_,
                                            (float) lookDir.f_82481_));
                        }
                        // PHASE 2: FIRE (16-20)
                        if (tick == 16) {
                            AnomaliesMobsNetwork.PACKET_HANDLER.send(
                                    PacketDistributor.NEAR
                                            .with(() -> new PacketDistributor.TargetPoint(mouthPos.f_82479_,
                                                    mouthPos.f_82480_,
                                                    mouthPos.f_82481_, 128, sl.m_46472_())),
                                    new MobsVFXPacket(6, mouthPos.f_82479_, mouthPos.f_82480_, mouthPos.f_82481_,
                                            (float) ctx.getCharge(),
                                            (float) lookDir.f_82479_, (float) lookDir.f_82480_,
                                            (float) lookDir.f_82481_));
                        }

                        // Continuous Focus Effects (Rings)
                        if (tick % 5 == 0) {
                            // Runs on ticks 5, 10, 15 and 20, so tick 20 gets a ring packet but no
                            // phase packet.
                            AnomaliesMobsNetwork.PACKET_HANDLER.send(
                                    PacketDistributor.NEAR
                                            .with(() -> new PacketDistributor.TargetPoint(mouthPos.f_82479_,
                                                    mouthPos.f_82480_,
                                                    mouthPos.f_82481_, 128, sl.m_46472_())),
                                    new MobsVFXPacket(4, mouthPos.f_82479_, mouthPos.f_82480_, mouthPos.f_82481_,
                                            (float) ctx.getCharge(),
                                            (float) lookDir.f_82479_, (float) lookDir.f_82480_,
                                            (float) lookDir.f_82481_));
                        }
                    }
                } else if (tick == 21) {
                    // BEAM FIRING (Tick 21 = 1 second delay)
                    if (!world.m_5776_() && world instanceof ServerLevel sl && entity instanceof LivingEntity shooter) {
                        // Overrun is chosen only from shooter.m_6047_() at the moment of tick 21,
                        // not from anything recorded during charging.
                        boolean isOverrun = false;
                        // Set Cooldown (30 seconds)
                        if (shooter instanceof Player player) {
                            if (ea_stack != null) {
                                // Only players get the 600-tick cooldown, and only when the sword
                                // was found in a hand, applied to that stack's item.
                                player.m_36335_().m_41524_(ea_stack.m_41720_(), 30 * 20);
                            }
                        }
                        // Impact Explosion
                        AnomaliesMobsNetwork.PACKET_HANDLER
                                .send(
                                        PacketDistributor.NEAR
                                                .with(() -> new PacketDistributor.TargetPoint(shooter.m_20185_(),
                                                        shooter.m_20186_(),
                                                        shooter.m_20189_(), 128, sl.m_46472_())),
                                        new MobsVFXPacket(2, shooter.m_20185_(),
                                                shooter.m_20186_() + shooter.m_20206_() / 2,
                                                shooter.m_20189_(),
                                                (float) ctx.getCharge(), 0, 0, 0));

                        if (shooter.m_6047_()) {
                            isOverrun = true;
                        }

                        if (isOverrun) {
                            // OVERRUN MODE: Shotgun offset
                            int beamCount = 8 + (int) (ctx.getCharge() * 0.5); // 8 to 18 beams
                            Vec3 look = entity.m_20154_();

                            for (int i = 0; i < beamCount; i++) {
                                EaBeamEntity beamEntity = Entities.EA_BEAM.get().m_20615_(sl);
                                if (beamEntity != null) {
                                    // Spread factor
                                    double spread = 0.5;
                                    // Each offset is a random value in [-0.25, 0.25) added to the
                                    // look vector, which is then normalised. The spread is a cone
                                    // around the aim, and the beams keep unit direction before
                                    // scaling.
                                    double px = (sl.f_46441_.m_188500_() - 0.5) * spread;
                                    double py = (sl.f_46441_.m_188500_() - 0.5) * spread;
                                    double pz = (sl.f_46441_.m_188500_() - 0.5) * spread;

                                    Vec3 pointDir = look.m_82520_(px, py, pz).m_82541_();

                                    // Slightly random speed
                                    double speed = 1.5 + sl.f_46441_.m_188500_();
                                    beamEntity.setupOverrun(shooter, ctx.getCharge(), pointDir.m_82490_(speed));
                                    sl.m_7967_(beamEntity);
                                }
                            }
                        } else {
                            // NORMAL MODE: Single Beam
                            EaBeamEntity beamEntity = Entities.EA_BEAM.get().m_20615_(sl);
                            if (beamEntity != null) {
                                // The single beam gets only shooter and charge; how it aims and
                                // travels is left to EaBeamEntity.setup.
                                beamEntity.setup(shooter, ctx.getCharge()); // Pass Shooter and Charge
                                sl.m_7967_(beamEntity);
                                // Only this single-beam path stores EaBeamUUID. In overrun mode
                                // the finish check can only see a UUID left by an earlier
                                // single-beam cast, so normally the skill ends at tick 63.
                                entity.getPersistentData().m_128362_("EaBeamUUID", beamEntity.m_20148_());
                            }
                        }

                        // --- DOMAIN DEMOLITION ---
                        // Destroy enemy domains within 64 blocks
                        AABB demolitionBox = new AABB(x, y, z, x, y, z).m_82400_(64);
                        // The box reaches 64 blocks along each axis from the call position, so its
                        // corners are farther than 64 blocks away. An entity matches if either
                        // persistent-data value is above zero.
                        java.util.List<Entity> domains = sl.m_6249_(entity, demolitionBox, e -> {
                            return e.getPersistentData().m_128459_("cnt6") > 0
                                    || e.getPersistentData().m_128459_("skill_domain") > 0;
                        });

                        // Both values are zeroed even if only one was set, and the shatter sound
                        // plays at each matched entity's position at volume 5 and pitch 0.5.
                        for (Entity domainEnt : domains) {
                            if (domainEnt != entity) {
                                domainEnt.getPersistentData().m_128347_("cnt6", 0);
                                domainEnt.getPersistentData().m_128347_("skill_domain", 0);
                                sl.m_5594_(null, BlockPos.m_274446_(domainEnt.m_20182_()),
                                        net.syraria.init.Sounds.REALITY_SHATTER.get(), SoundSource.HOSTILE, 5f,
                                        0.5f);
                            }
                        }

                        // --- CAMERA SHAKE ---
                        // Trigger Screenshake at Source
                        LodestonePacketRegistry.LODESTONE_CHANNEL.send(
                                PacketDistributor.NEAR
                                        .with(() -> new PacketDistributor.TargetPoint(x, y, z, 128, sl.m_46472_())),
                                new PositionedScreenshakePacket(40, new Vec3(x, y, z), 30f, 80f, Easing.CUBIC_OUT)
                                        .setIntensity(2.0f, 0.1f));

                        // Sound at Source
                        sl.m_5594_(null, BlockPos.m_274561_(x, y, z),
                                net.syraria.init.Sounds.EA_SUMMON_BURST.get(), SoundSource.HOSTILE, 3f, 1.0f);
                    }
                }
                if (tick >= 1) {
                    if (!world.m_5776_()) {
                        // These steps run on every server call after tick 21 until finishSkill, so
                        // the beam-expiry check keeps polling after the block sweep stops at tick
                        // 62.
                        if (tick > 21) { // Start visuals after fire
                            // --- GIANT DEVASTATION ANIMATION ---
                            // Calculate Animation Radius
                            if (tick <= 62) {
                                if (world instanceof ServerLevel sl) {
                                    // The radius grows 1.5 blocks per tick, truncated: tick 22
                                    // gives 1 with previous 0, tick 23 gives 3 with previous 1,
                                    // and tick 62 gives 61 with previous 60.
                                    int currentRadius = (int) ((tick - 21) * 1.5);
                                    int prevRadius = (int) ((tick - 22) * 1.5);
                                    // The clamp matters only for tick 22, where (22 − 22) × 1.5 is
                                    // already 0. The centre block itself is never in a shell,
                                    // because distSq must exceed 0.
                                    if (prevRadius < 0)
                                        prevRadius = 0;

                                    BlockPos center = BlockPos.m_274561_(x, y, z);
                                    // Distance Check Loops
                                    for (int bx = -currentRadius; bx <= currentRadius; bx++) {
                                        for (int by = -currentRadius; by <= currentRadius; by++) {
                                            for (int bz = -currentRadius; bz <= currentRadius; bz++) {
                                                int distSq = bx * bx + by * by + bz * bz;
                                                // Send break for ring
                                                if (distSq <= currentRadius * currentRadius
                                                        && distSq > prevRadius * prevRadius) {
                                                    BlockPos targetPos = center.m_7918_(bx, by, bz);
                                                    BlockState bs = sl.m_8055_(targetPos);

                                                    // Skip Air
                                                    if (!bs.m_60795_()) {
                                                        net.minecraft.resources.ResourceLocation rl = net.minecraftforge.registries.ForgeRegistries.BLOCKS
                                                                .getKey(bs.m_60734_());

                                                        // Limits removal to blocks registered under the
                                                        // jujutsucraft namespace whose path contains
                                                        // "domain" or "barrier"; blocks from any other
                                                        // namespace are left alone.
                                                        if (rl != null && rl.m_135827_().equals("jujutsucraft")) {
                                                            // Only domain and barrier blocks
                                                            String path = rl.m_135815_();
                                                            if (path.contains("domain") || path.contains("barrier")) {
                                                                // DESTROY!
                                                                sl.m_46961_(targetPos, false); // false = no drop items
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // ----------------------------------------------------
                            }
                            // Verify Beam Expiry
                            boolean beamActive = false;
                            // The stored UUID is never removed in this method, so it may name a
                            // beam from an earlier cast. The lookup then simply finds nothing
                            // alive.
                            if (entity.getPersistentData().m_128403_("EaBeamUUID")) {
                                UUID uuid = entity.getPersistentData().m_128342_("EaBeamUUID");
                                Entity beam = ((ServerLevel) world).m_8791_(uuid);
                                if (beam != null && beam.m_6084_()) {
                                    beamActive = true;
                                }
                            }

                            // Finish once the beam is gone
                            if (!beamActive && tick > 62) {
                                // Finish
                                AnomaliesModNetwork.PACKET_HANDLER.send(
                                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                                        new PlaySaeAnimationPacket(entity.m_19879_(), "anomalies_fate:empty", 5));
                                // Skill id and the CURSED_TECHNIQUE effect are cleared before
                                // finishSkill, after the animation is reset to
                                // "anomalies_fate:empty".
                                AIUtils.setSkill(entity, 0);
                                if (entity instanceof LivingEntity living)
                                    living.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                                ctx.finishSkill();
                            }
                        }
                    }
                }
            }
        }
    }
}
