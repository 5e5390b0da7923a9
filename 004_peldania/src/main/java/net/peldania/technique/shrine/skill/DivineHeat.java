/*
 * Runs one tick of a charged blast skill. Progress is kept in a "cnt1" counter in the caster's
 * persistent data, which rises by one on each call. Call 1 plays a start sound and, on the server,
 * sends a fade animation packet for players. Calls 2 to 16 play charging sounds, draw flames
 * inward on the client and hold the caster's horizontal motion on the server. At call 17 each side
 * gathers "dust" from nearby living entities and from the caster's domain: the client scales shake
 * and particles by it, while the server turns it into attack damage, range and a burn. After call
 * 22 the "skill" key is cleared.
 */
package net.peldania.technique.shrine.skill;

import java.awt.Color;

import net.peldania.init.MobPotionsInit;
import net.peldania.init.ParticleInit;
import net.peldania.network.PacketHandler;
import net.peldania.network.PlayFadeAnimationPacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.SimpleParticleOptions;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

public class DivineHeat {
    /**
     * Expects one call per tick for the whole run, since each stage is keyed to an exact counter
     * value. x, y and z are used only for sound positions and the range attack; particles and
     * search boxes are centred on the entity itself.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;

        // The counter is read, incremented and written back before any branch, so every check
        // below sees this call's value. Starting from 0 makes the first call count 1; a leftover
        // higher value skips the early stages.
        double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
        entity.getPersistentData().m_128347_("cnt1", cnt1);

        if (cnt1 == 1) {
            // Pre-Execution Sound Effect
            if (world instanceof Level _level) {
                _level.m_5594_(null, BlockPos.m_274561_(x, y, z), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.5f, 0.7f);
            }

            // Runs only on the server and goes to the players tracking the caster, so the fade
            // animation is shown to others.
            if (entity instanceof Player _sp && !world.m_5776_()) {
                PlayFadeAnimationPacket packet = new PlayFadeAnimationPacket(_sp.m_19879_(), "anomalies_jjk:divine_heat", 1);
                PacketHandler.sendToTracking(packet, _sp);
            }
        } else if (cnt1 < 17) {
            // Charging sound effect
            if (world instanceof Level _level) {
                // Gated on world game time rather than the counter, so over the 15 charging calls
                // (counts 2 to 16) the sound plays three or four times, depending on phase.
                if (_level.m_46467_() % 4 == 0) {
                    _level.m_5594_(null, BlockPos.m_274561_(x, y, z), SoundEvents.f_12032_, SoundSource.PLAYERS, 0.8f, 1.2f);
                }
            }
        }

        // --- Client-Side Particle Effects and Visuals ---
        if (world.m_5776_()) {
            Level _level = (Level) world;
            // One random source feeds every roll below, so all particle positions, speeds, sizes
            // and lifetimes vary per spawn.
            RandomSource _r = _level.f_46441_;

            if (cnt1 < 17) {
                for (int i = 0; i < 4; i++) {
                    // Picks a point on a spherical shell 4 to 6 blocks from the entity's
                    // mid-height, using theta around the vertical axis and phi from the top. Four
                    // such flames are spawned on every charging call.
                    double radius = 4.0 + _r.m_188500_() * 2.0;

                    double theta = _r.m_188500_() * Math.PI * 2;
                    double phi = _r.m_188500_() * Math.PI;

                    double px = entity.m_20185_() + radius * Math.sin(phi) * Math.cos(theta);
                    double py = entity.m_20186_() + (entity.m_20206_() / 2.0) + radius * Math.cos(phi);
                    double pz = entity.m_20189_() + radius * Math.sin(phi) * Math.sin(theta);

                    Vec3 target = new Vec3(entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() / 2.0), entity.m_20189_());
                    // Motion is the unit vector toward the centre scaled to 0.28 per tick. Over
                    // the 15-tick lifetime that is at most 4.2 blocks, ignoring any drag, so a
                    // flame born at radius 4 nearly reaches the centre while one at radius 6 stops
                    // about 1.8 short.
                    Vec3 motion = target.m_82492_(px, py, pz).m_82541_().m_82490_(0.28);

                    WorldParticleBuilder.create(ParticleInit.FLAME.get())
                            .setTransparencyData(GenericParticleData.create(0.0f, 0.8f, 0.0f).setEasing(Easing.CUBIC_OUT, Easing.EXPO_IN).build())
                            .setScaleData(GenericParticleData.create(0.2f, 0.5f, 0.1f).setEasing(Easing.LINEAR).build())
                            .setColorData(ColorParticleData.create(new Color(255, 60, 0), new Color(255, 200, 10)).build())
                            .setLifetime(15)
                            .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                            .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                            .enableNoClip()
                            .spawn(_level, px, py, pz);
                }
            } else if (cnt1 == 17) {
                // The client works out its own dust total separately from the server and zeroes
                // the counters on its own copy of the data. The box is the caster's position grown
                // by 15 on every side, a 30-block cube.
                double collectedDust = 0;
                var boundingBox = new AABB(entity.m_20182_(), entity.m_20182_()).m_82400_(15);
                // The filter drops the caster and any entity that is not alive, so the caster's
                // own counter is never collected here.
                for (var target : _level.m_6443_(LivingEntity.class, boundingBox, e -> e != entity && e.m_6084_())) {
                    collectedDust += target.getPersistentData().m_128459_("anomalies_jjk.slashed_dust_count");
                    target.getPersistentData().m_128347_("anomalies_jjk.slashed_dust_count", 0);
                }

                if (entity instanceof LivingEntity _lent) {
                    int domainLvl = 0;
                    // The domain level is the effect's amplifier, so an amplifier of 0 counts the
                    // same as having no domain and adds no dust.
                    if (_lent.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                        MobEffectInstance effect = _lent.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                        if (effect != null) {
                            domainLvl = effect.m_19564_();
                        }
                    }

                    if (domainLvl > 0) {
                        // A true "Failed" flag blocks the domain's dust entirely; otherwise it is
                        // added and reset to 0.
                        if (!_lent.getPersistentData().m_128471_("Failed")) {
                            collectedDust += _lent.getPersistentData().m_128459_("dust_amount");
                            _lent.getPersistentData().m_128347_("dust_amount", 0);
                        }
                    }
                }

                // Worked example: 10 dust gives a range multiplier of 1.8 and a synergy multiplier
                // of 2.5. That makes the radius 27 and the shake intensity 4.5. With 0 dust both
                // multipliers are 1 and the radius stays 15.
                double rangeMultiplier = 1.0 + (collectedDust * 0.08);
                double synergyMultiplier = 1.0 + (collectedDust * 0.15);

                float baseRange = 15.0f;
                // The radius is visual only; the server's attack range uses a separate, capped
                // formula, so at 10 dust the shake spans 27 while the attack reaches 30.
                float maxRadius = (float) (baseRange * rangeMultiplier);

                ScreenshakeHandler.addScreenshake(
                        new PositionedScreenshakeInstance(35, entity.m_20182_(), maxRadius, maxRadius * 2.0f)
                                .setIntensity((float) (1.8f * synergyMultiplier), 0f)
                                .setEasing(Easing.EXPO_OUT)
                );

                // --- The Colossus Detonation (Fused to the Ground) ---
                Vec3 UP_DIR = new Vec3(0, 1, 0);

                // The shockwave grows from scale 1 to 1.33 times the radius (about 35.9 at 27) and
                // sits 0.15 above the caster's feet. The upward direction makes it face up, so it
                // lies flat on the ground.
                WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                        .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                        .setScaleData(GenericParticleData.create(1.0f, maxRadius * 1.33f).setEasing(Easing.QUARTIC_OUT).build())
                        .setColorData(ColorParticleData.create(new Color(255, 180, 20), new Color(180, 10, 0)).build())
                        .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                        .setLifetime(22)
                        .setBehavior(new DirectionalBehaviorComponent(UP_DIR))
                        .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(_level, entity.m_20185_(), entity.m_20186_() + 0.15, entity.m_20189_());

                // --- Explosive Core Flames ---
                int coreFlameCount = (int)(64 * rangeMultiplier);
                // The count is truncated to an int, so 10 dust gives (int)(64 × 1.8) = 115 flames.
                for (int i = 0; i < coreFlameCount; i++) {
                    double theta = _r.m_188500_() * Math.PI * 2;
                    // Phi runs from -π/2 to π/2, a latitude, so together with theta the directions
                    // cover the whole sphere. Speed runs from 0.6 to 2.2, times the multiplier.
                    double phi = (_r.m_188500_() - 0.5) * Math.PI;
                    double speed = (0.6 + _r.m_188500_() * 1.6) * rangeMultiplier;

                    // Spherical burst with a slight upward bias
                    double xOffset = Math.cos(theta) * Math.cos(phi) * speed;
                    // The 0.25 lift is added after scaling, so the upward bias is the same for
                    // slow and fast flames.
                    double yOffset = Math.sin(phi) * speed + 0.25;
                    double zOffset = Math.sin(theta) * Math.cos(phi) * speed;

                    WorldParticleBuilder.create(ParticleInit.FLAME.get())
                            .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                            .setScaleData(GenericParticleData.create((float)(0.8 + _r.m_188500_() * 0.9), 0.0f).setEasing(Easing.CUBIC_OUT).build())
                            .setColorData(ColorParticleData.create(new Color(255, 235, 60), new Color(220, 25, 0)).build())
                            .setLifetime(16 + _r.m_188503_(16))
                            .setMotion(xOffset, yOffset, zOffset)
                            .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                            .enableNoClip()
                            .spawn(_level, entity.m_20185_(), entity.m_20186_() + (entity.m_20206_() / 2.0), entity.m_20189_());
                }

                // --- Ground Magma Sparks ---
                int magmaCount = (int)(35 * rangeMultiplier);
                // At 10 dust, 63 sparks spawn. Only their horizontal speed (0.3 to 1.2) is scaled
                // by the multiplier; the upward push of 0.5 to 1.2 is not, and gravity pulls them
                // back down.
                for (int i = 0; i < magmaCount; i++) {
                    double theta = _r.m_188500_() * Math.PI * 2;
                    double speed = (0.3 + _r.m_188500_() * 0.9) * rangeMultiplier;
                    double xOffset = Math.cos(theta) * speed;
                    double yOffset = 0.5 + _r.m_188500_() * 0.7;
                    double zOffset = Math.sin(theta) * speed;

                    WorldParticleBuilder.create(ParticleInit.MAGMA.get())
                            .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.SINE_OUT).build())
                            .setScaleData(GenericParticleData.create((float)(0.6 + _r.m_188500_() * 0.5), 0.0f).setEasing(Easing.CUBIC_OUT).build())
                            .setColorData(ColorParticleData.create(new Color(255, 220, 10), new Color(200, 15, 5)).build())
                            .setLifetime(20 + _r.m_188503_(15))
                            .setMotion(xOffset, yOffset, zOffset)
                            .setGravityStrength(0.85f)
                            .setFrictionStrength(0.94f)
                            .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                            .spawn(_level, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_());
                }

                // --- Filling Smoke ---
                int smokeCount = (int)(24 * rangeMultiplier);
                for (int i = 0; i < smokeCount; i++) {
                    // Smoke fills a square centred on the caster with sides of 0.43 × radius,
                    // about 6.45 blocks at radius 15 and 11.6 at 27. Heights run 0 to 1.5 blocks
                    // above the feet.
                    double px = entity.m_20185_() + (_r.m_188500_() - 0.5) * (maxRadius * 0.43);
                    double pz = entity.m_20189_() + (_r.m_188500_() - 0.5) * (maxRadius * 0.43);
                    double py = entity.m_20186_() + _r.m_188500_() * 1.5;

                    WorldParticleBuilder.create(ParticleInit.CLEAR_SMOKE.get())
                            .setTransparencyData(GenericParticleData.create(0.6f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                            .setScaleData(GenericParticleData.create((float)(1.6 + _r.m_188500_() * 1.2), 3.2f).setEasing(Easing.QUARTIC_OUT).build())
                            .setColorData(ColorParticleData.create(new Color(255, 145, 50), new Color(50, 50, 50)).build())
                            .setLifetime(32 + _r.m_188503_(18))
                            .setMotion(0, 0.08 + _r.m_188500_() * 0.07, 0)
                            .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                            .enableNoClip()
                            .spawn(_level, px, py, pz);
                }

                // --- Arcane Wisps ---
                int wispCount = (int)(40 * rangeMultiplier);
                for (int i = 0; i < wispCount; i++) {
                    // X and Z are random offsets around the entity's footprint, scaled by 0.4, and
                    // Y spans its height, so the wisps rise from the caster's body.
                    double px = entity.m_20208_(0.4);
                    double py = entity.m_20186_() + _r.m_188500_() * entity.m_20206_();
                    double pz = entity.m_20262_(0.4);

                    WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
                            .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                            .setScaleData(GenericParticleData.create((float)(0.3 + _r.m_188500_() * 0.3), 0.0f).setEasing(Easing.CUBIC_OUT).build())
                            .setColorData(ColorParticleData.create(new Color(255, 255, 120), new Color(255, 100, 0)).build())
                            .setLifetime(14 + _r.m_188503_(8))
                            .setMotion(0, 0.08 + _r.m_188500_() * 0.06, 0)
                            .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                            .enableNoClip()
                            .spawn(_level, px, py, pz);
                }
            }
        }

        // --- Server-Side Logic and Mechanics ---
        if (!world.m_5776_()) {
            // Both effects are reapplied on every server call. The movement slowdown (amplifier 9,
            // 10 ticks) lasts through the skill and about 10 ticks past its last call. The
            // cooldown timer, whose length comes from "COOLDOWN_TICKS", restarts on each call.
            if (entity instanceof LivingEntity _livEnt) {
                _livEnt.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 9, false, false));
                _livEnt.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), (int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS"), 0, false, false));
            }

            if (cnt1 < 17) {
                // Only the horizontal components are zeroed and the vertical one is kept, so the
                // caster can still fall while charging. The flag marks the changed motion to be
                // sent to clients.
                entity.m_20334_(0, entity.m_20184_().f_82480_, 0);
                entity.f_19864_ = true;
            }

            if (cnt1 == 17) {
                if (world instanceof Level _level) {
                    _level.m_5594_(null, BlockPos.m_274561_(x, y, z), SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0f, 0.9f);
                }

                double collectedDust = 0;
                var boundingBox = new AABB(entity.m_20182_(), entity.m_20182_()).m_82400_(15);
                for (var target : world.m_6443_(LivingEntity.class, boundingBox, e -> e != entity && e.m_6084_())) {
                    // Unlike the client pass, the server reads and resets a target's counter only
                    // when the key is present.
                    if (target.getPersistentData().m_128441_("anomalies_jjk.slashed_dust_count")) {
                        collectedDust += target.getPersistentData().m_128459_("anomalies_jjk.slashed_dust_count");
                        target.getPersistentData().m_128347_("anomalies_jjk.slashed_dust_count", 0);
                    }
                }

                if (entity instanceof LivingEntity _lent) {
                    int domainLvl = 0;
                    if (_lent.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                        MobEffectInstance effect = _lent.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                        if (effect != null) {
                            domainLvl = effect.m_19564_();
                        }
                    }
                    if (domainLvl > 0) {
                        if (!_lent.getPersistentData().m_128471_("Failed")) {
                            collectedDust += _lent.getPersistentData().m_128459_("dust_amount");
                            _lent.getPersistentData().m_128347_("dust_amount", 0);
                            // Only the server removes the domain effect, and only in this branch,
                            // when the domain's dust has actually been consumed.
                            _lent.m_21195_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                        }
                    }
                }

                // Range grows by 1.5 per dust up to a cap of 30, which is reached at 10 dust; 4
                // dust gives 21. Damage has no cap: 10 dust gives 23 and 4 gives 18.2.
                double finalAttackRange = 15.0 + Math.min(15.0, collectedDust * 1.5);
                double finalDamage = 15.0 + (collectedDust * 0.8);

                // These values go into the caster's persistent data before the range attack runs,
                // and that call is the next step.
                entity.getPersistentData().m_128347_("Damage", finalDamage);
                entity.getPersistentData().m_128347_("Range", finalAttackRange);
                entity.getPersistentData().m_128347_("effect", 3);
                entity.getPersistentData().m_128347_("effectConfirm", 2);
                entity.getPersistentData().m_128347_("knockback", 0.2);
                entity.getPersistentData().m_128379_("attack", false);

                // Run the range attack with the values set above
                RangeAttackProcedure.execute(world, x, y, z, entity);

                // --- Divine Burn Logic ---
                var targetEntities = new AABB(entity.m_20182_(), entity.m_20182_()).m_82400_(finalAttackRange);
                // The burn search uses the final attack range as its box. Only living entities
                // that the attack logic accepts are burned.
                for (var target : world.m_6443_(Entity.class, targetEntities, e -> e != entity && e.m_6084_())) {

                    if (target instanceof LivingEntity _lEnt) {
                        // Only burn targets the attack logic allows to be hit
                        boolean canHit = LogicAttackProcedure.execute(world, entity, _lEnt);

                        if (canHit) {
                            // The burn lasts 200 ticks. The caster's UUID string is written to the
                            // target each time, so a target burned again records the latest caster
                            // as owner.
                            _lEnt.m_7292_(new MobEffectInstance(MobPotionsInit.DIVINE_BURN.get(), 200, 0, false, false));
                            _lEnt.getPersistentData().m_128359_("anomalies_jjk.divine_burn_owner", entity.m_20149_());
                        }
                    }
                }
            }
        }

        // End the skill after the animation window
        if (cnt1 > 22) {
            // "skill" is cleared from count 23 onward, six calls after the detonation. Counts 18
            // to 22 only reapply the server effects. "cnt1" itself is not reset here.
            entity.getPersistentData().m_128347_("skill", 0);
        }
    }
}
