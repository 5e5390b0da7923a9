/*
 * Runs one server tick of a flame arrow projectile through three phases, picked by two synced
 * flags on FlameArrowEntity. With DATA_sync off, the arrow rides along with its owner's aim. With
 * DATA_sync on and DATA_sync2 off, it flies, deals contact damage and checks for impact. With both
 * on, it explodes in place for a number of ticks that grows with its stored dust. All phases share
 * counters and positions in the entity's persistent data: cnt1 counts flight ticks, cnt2 counts
 * explosion ticks, cnt5 limits block-destruction passes, cnt6 holds dust, and old_x/old_y/old_z
 * are written at the end of every tick to measure movement.
 */
package net.peldania.entity.skillai;

import net.peldania.entity.skill.FlameArrowEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.ParticleGeneratorCircleProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class AIFlameArrow {
    /**
     * Returns at once for a null entity or a client-side level, so all persistent-data changes
     * happen on the server. x, y and z are the position for this tick and are compared with the
     * stored old_x/old_y/old_z.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || world.m_5776_()) return;

        // Stays 0 without the strength effect. Its only use is the extra flame-ring condition in
        // the cloud loop.
        double strengthAmplifier = 0;
        if (entity instanceof net.minecraft.world.entity.LivingEntity livingEntity) {
            if (livingEntity.m_21023_(net.minecraft.world.effect.MobEffects.f_19600_)) {
                MobEffectInstance strength = livingEntity.m_21124_(net.minecraft.world.effect.MobEffects.f_19600_);
                if (strength != null)
                    strengthAmplifier = strength.m_19564_();
            }
        }

        double dustFactor = 0;
        double scale = 1.0;

        // Entities that are not a FlameArrowEntity do nothing here beyond the strength lookup.
        if (entity instanceof FlameArrowEntity flameEntity) {
            if ((boolean) flameEntity.m_20088_().m_135370_(FlameArrowEntity.DATA_sync)) {
                // cnt1 is reset to 0 in the pre-launch branch, so it counts ticks since DATA_sync
                // turned on.
                entity.getPersistentData().m_128347_("cnt1", entity.getPersistentData().m_128459_("cnt1") + 1);
                // Movement since the previous tick, taken from the old_* values stored at the end
                // of every tick. The moving state's impact test uses it.
                double vx = x - entity.getPersistentData().m_128459_("old_x");
                double vy = y - entity.getPersistentData().m_128459_("old_y");
                double vz = z - entity.getPersistentData().m_128459_("old_z");

                if ((boolean) flameEntity.m_20088_().m_135370_(FlameArrowEntity.DATA_sync2)) {
                    // --- Explosion State ---
                    Entity owner = null;
                    // The owner is looked up once per explosion tick, and that same reference is
                    // used later for the domain range attack.
                    if (LogicOwnerExistProcedure.execute(world, entity)) {
                        owner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));
                        if (owner instanceof net.minecraft.world.entity.LivingEntity livingOwner) {
                            int domAmp = 0;
                            if (livingOwner.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                                MobEffectInstance dom = livingOwner.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                                if (dom != null)
                                    domAmp = dom.m_19564_();
                            }
                            // Only a domain amplifier above 0 counts, and not when the owner's
                            // Failed flag is set. Example: arrow cnt6 10 and owner dust_amount 30
                            // gives cnt6 30 and owner dust 0. This repeats every qualifying tick,
                            // so dust the owner gains mid-explosion is taken too.
                            if (domAmp > 0 && !livingOwner.getPersistentData().m_128471_("Failed")) {
                                // Keep the larger of the arrow's dust and the owner's dust, then consume the owner's
                                double trackedDust = Math.max(entity.getPersistentData().m_128459_("cnt6"),
                                        livingOwner.getPersistentData().m_128459_("dust_amount"));
                                entity.getPersistentData().m_128347_("cnt6", trackedDust);
                                livingOwner.getPersistentData().m_128347_("dust_amount", 0);
                            }
                        }
                    }

                    // Velocity is zeroed every explosion tick so the arrow stays where it hit.
                    entity.m_20256_(new net.minecraft.world.phys.Vec3(0, 0, 0));
                    // cnt2 was already 1 on impact, so the first explosion tick reads explodeTime
                    // 2. The absorption block below therefore runs on explodeTime 2, the first
                    // explosion tick.
                    entity.getPersistentData().m_128347_("cnt2", entity.getPersistentData().m_128459_("cnt2") + 1);
                    double explodeTime = entity.getPersistentData().m_128459_("cnt2");
                    double dust = entity.getPersistentData().m_128459_("cnt6");
                    // Example with cnt6 0: dustFactor 0.25, dustScaleBonus 0.025, scale 1.025,
                    // rangeBase 24.6, rangeDustFactor 0.5, radius 12.3.
                    dustFactor = 0.25 + dust / 75.0;
                    double dustScaleBonus = dustFactor * 0.1;
                    scale = 1.0 + dustScaleBonus;
                    double rangeBase = 24.0 * scale;
                    double rangeDustFactor = dustFactor + 0.25;
                    // With cnt6 75: dustFactor 1.25, scale 1.125, rangeBase 27, radius 27 × 1.5 =
                    // 40.5.
                    double radius = rangeBase * rangeDustFactor;

                    // Dust synergy: absorb slashed dust from nearby entities
                    if (explodeTime == 2) {
                        double slashedDustInRange = 0;
                        // The search uses the radius before synergy. owner is null when no owner
                        // exists, so the check below then only filters on the tag. Each absorbed
                        // counter is set to 0, so a target's dust is taken once.
                        java.util.List<net.minecraft.world.entity.LivingEntity> nearby =
                                world.m_45976_(net.minecraft.world.entity.LivingEntity.class,
                                        entity.m_20191_().m_82400_(radius));
                        for (net.minecraft.world.entity.LivingEntity nearbyEnt : nearby) {
                            if (nearbyEnt != owner && nearbyEnt.getPersistentData().m_128441_("anomalies_jjk.slashed_dust_count")) {
                                double absorbed = nearbyEnt.getPersistentData().m_128459_("anomalies_jjk.slashed_dust_count");
                                slashedDustInRange += absorbed;
                                nearbyEnt.getPersistentData().m_128347_("anomalies_jjk.slashed_dust_count", 0);
                            }
                        }
                        // Store slashed dust bonus for this explosion
                        entity.getPersistentData().m_128347_("anomalies_jjk.slash_dust_total", slashedDustInRange);
                        // Boost dust for main explosion damage
                        double boostedDust = dust + slashedDustInRange;
                        // The boosted total goes to the synced DATA_DUST. cnt6 is unchanged, so
                        // dustFactor here keeps following cnt6 alone.
                        flameEntity.m_20088_().m_135381_(FlameArrowEntity.DATA_DUST, (float) boostedDust);
                    }

                    // Apply slash-dust synergy bonus to damage and range
                    double slashDustBonus = entity.getPersistentData().m_128459_("anomalies_jjk.slash_dust_total");
                    // slash_dust_total is written only at explodeTime 2, and later ticks reuse it.
                    // Example: 2 absorbed dust gives ×1.3 damage (baseDamage 59.8) and ×1.16
                    // range.
                    double synergyDamageMultiplier = 1.0 + slashDustBonus * 0.15; // +15% dmg per absorbed dust
                    double synergyRangeMultiplier = 1.0 + slashDustBonus * 0.08;  // +8% range per absorbed dust
                    double baseDamage = 46.0 * synergyDamageMultiplier;
                    double finalRadius = radius * synergyRangeMultiplier;


                    // Explosion centre saved by the moving state at impact. It stays fixed while
                    // the explosion lasts.
                    double x_pos = entity.getPersistentData().m_128459_("x_pos");
                    double z_pos = entity.getPersistentData().m_128459_("z_pos");
                    double y_pos = entity.getPersistentData().m_128459_("y_pos");

                    // --- Particle Effects ---
                    int fireCount = (int) Math.round((20.0 * dustFactor + 20.0) * synergyRangeMultiplier);
                    // Example: dustFactor 0.25 with no synergy gives round(25) = 25 flame rings.
                    // Each ring's path length is the product of two random values, which pulls
                    // most rings toward the centre.
                    for (int i = 0; i < fireCount; i++) {
                        double particlePath = (0.3 * 28.0 * scale) * (dustFactor + 0.25) * synergyRangeMultiplier * Math.random() * Math.random();
                        double angleY = Mth.m_216263_(RandomSource.m_216327_(), 0.0, 12.0) * (1 + dustFactor) * synergyDamageMultiplier;
                        ParticleGeneratorCircleProcedure.execute(world, 1.0, 90.0, particlePath * 1.0,
                            particlePath * 1.25, angleY, x_pos, x_pos, y_pos - particlePath, y_pos + particlePath, 0.0, z_pos,
                            z_pos, "jujutsucraft:particle_flame");
                    }

                    // dustFactor 0.25 with no synergy gives round(45) = 45 cloud or flame rings,
                    // chosen 50/50 each time.
                    int cloudFlameCount = (int) Math.round(36.0 * (1 + dustFactor) * synergyRangeMultiplier);
                    for (int j = 0; j < cloudFlameCount; j++) {
                        ParticleGeneratorCircleProcedure.execute(world, 1.0, 90.0, 0.0, 4.0,
                            Mth.m_216263_(RandomSource.m_216327_(), 2.0, 2.0) * (1 + dustFactor) * synergyRangeMultiplier, x_pos, x_pos, y_pos,
                            y_pos + Mth.m_216263_(RandomSource.m_216327_(), 0.0, 1.0), 0.0, z_pos, z_pos,
                            Math.random() < 0.5 ? "cloud" : "flame");
                        // With dustFactor above 1 the threshold is positive only when
                        // strengthAmplifier is above 5. Since explodeTime is at least 2, the extra
                        // ring never shows for weaker strength levels.
                        if (dustFactor > 1.0 && explodeTime < ((strengthAmplifier - 5) * 2.0 * scale) * dustFactor) {
                            ParticleGeneratorCircleProcedure.execute(world, 1.0, 90.0, 0.0, 4.0,
                                Mth.m_216263_(RandomSource.m_216327_(), 4.0, 4.0) * (1 + dustFactor) * synergyRangeMultiplier, x_pos, x_pos, y_pos,
                                y_pos + Mth.m_216263_(RandomSource.m_216327_(), 0.0, 1.0), 0.0, z_pos, z_pos,
                                "jujutsucraft:particle_flame");
                        }
                    }

                    // dustFactor exceeds 1 only when cnt6 exceeds 56.25 (0.25 + 56.25/75 = 1). The
                    // server then runs a particle command at the centre with spread 5 × dustFactor
                    // × range multiplier on each axis, speed 2 × dustFactor, and count round(10 ×
                    // dustFactor × damage multiplier).
                    if (dustFactor > 1.0 && world instanceof ServerLevel lvl) {
                        lvl.m_7654_().m_129892_()
                            .m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(x_pos, y_pos, z_pos),
                                Vec2.f_82462_, lvl, 4, "", Component.m_237113_(""), lvl.m_7654_(), null),
                                "particle jujutsucraft:particle_flame ~ ~ ~ " + (5.0 * dustFactor) * synergyRangeMultiplier + " " + (5.0 * dustFactor) * synergyRangeMultiplier + " " + (5.0 * dustFactor) * synergyRangeMultiplier + " " + 2.0 * dustFactor + " " + Math.round(10.0 * dustFactor * synergyDamageMultiplier) + " force");
                    }

                    // --- Main Explosion Logic ---
                    double maxExplodeTime = (15.0 * scale) * dustFactor + 3.0;
                    // With cnt6 0 the limit is 15 × 1.025 × 0.25 + 3 ≈ 6.84, so damage runs on
                    // explodeTime 2 through 6 and the arrow is discarded on 7. The return skips
                    // that tick's damage and sounds.
                    if (explodeTime >= maxExplodeTime) {
                        if (!entity.m_9236_().m_5776_()) entity.m_146870_();
                        // When the explosion ends, a qualifying domain effect (amplifier above 0,
                        // not Failed) is removed from the owner.
                        if (LogicOwnerExistProcedure.execute(world, entity)) {
                            Entity realOwner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));
                            if (realOwner instanceof net.minecraft.world.entity.LivingEntity livingOwner) {
                                int domAmp = 0;
                                if (livingOwner.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                                    MobEffectInstance dom = livingOwner.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                                    if (dom != null)
                                        domAmp = dom.m_19564_();
                                }
                                if (domAmp > 0 && !livingOwner.getPersistentData().m_128471_("Failed"))
                                    livingOwner.m_21195_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                            }
                        }
                        return;
                    }

                    // The attack values are staged in persistent data right before
                    // RangeAttackProcedure is called with the fixed explosion centre.
                    entity.getPersistentData().m_128347_("Damage", baseDamage);
                    entity.getPersistentData().m_128347_("Range", finalRadius);
                    entity.getPersistentData().m_128347_("projectile_type", 1.0);
                    entity.getPersistentData().m_128347_("knockback", 0.5);
                    entity.getPersistentData().m_128347_("effect", 3.0);
                    entity.getPersistentData().m_128379_("ExtinctionBlock", true);

                    RangeAttackProcedure.execute(world, x_pos, y_pos, z_pos, entity);
                    // ExtinctionBlock is cleared right after the call, so it stays set only for
                    // that attack.
                    entity.getPersistentData().m_128379_("ExtinctionBlock", false);

                    // Early window. With cnt6 0 the bound is 3 × 1.025 × 0.25 + 3 ≈ 3.77, so it
                    // covers explodeTime 2 and 3.
                    if (explodeTime < 3.0 * scale * dustFactor + 3.0) {
                        // cnt5 caps block-destruction passes. Starting from 0 with dustFactor
                        // 0.25, the first pass runs and raises cnt5 to 1, which fails 1 ≤ 0.25, so
                        // there is one pass. With dustFactor 2 or more, cnt5 values 0, 1 and 2 all
                        // pass. BlockRange is capped at 48.
                        if (entity.getPersistentData().m_128459_("cnt5") <= Math.min(dustFactor, 2.0)) {
                            entity.getPersistentData().m_128347_("cnt5", entity.getPersistentData().m_128459_("cnt5") + 1.0);
                            entity.getPersistentData().m_128347_("BlockRange", Math.min(18.0 * scale * (dustFactor + 0.25) * synergyRangeMultiplier, 48.0));
                            entity.getPersistentData().m_128347_("BlockDamage", 24.0 * scale * synergyDamageMultiplier);
                            entity.getPersistentData().m_128347_("effect", 3.0);
                            entity.getPersistentData().m_128379_("noParticle", true);
                            entity.getPersistentData().m_128379_("noEffect", true);
                            entity.getPersistentData().m_128379_("ExtinctionBlock", true);
                            BlockDestroyAllDirectionProcedure.execute(world, x_pos, y_pos, z_pos, entity);
                        }
                        // Inside the early window, an owner with a qualifying domain also gets an
                        // attack centred on their stored x_pos_doma/y_pos_doma/z_pos_doma. Its
                        // radius is six times the world's DomainExpansionRadius, scaled by
                        // synergy.
                        if (owner instanceof net.minecraft.world.entity.LivingEntity livingOwner) {
                            int domAmp = 0;
                            if (livingOwner.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                                MobEffectInstance dom = livingOwner.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                                if (dom != null)
                                    domAmp = dom.m_19564_();
                            }
                            if (domAmp > 0 && !livingOwner.getPersistentData().m_128471_("Failed")) {
                                entity.getPersistentData().m_128347_("Damage", baseDamage);
                                entity.getPersistentData().m_128347_("Range", JujutsucraftModVariables.MapVariables.get(world).DomainExpansionRadius * 6.0 * synergyRangeMultiplier);
                                entity.getPersistentData().m_128347_("projectile_type", 1.0);
                                entity.getPersistentData().m_128347_("knockback", 0.5);
                                entity.getPersistentData().m_128347_("effect", 3.0);
                                RangeAttackProcedure.execute(world, livingOwner.getPersistentData().m_128459_("x_pos_doma"), livingOwner.getPersistentData().m_128459_("y_pos_doma"),
                                        livingOwner.getPersistentData().m_128459_("z_pos_doma"), entity);
                            }
                        }
                        // The explosion sound plays three times at pitches 1.0, 0.75 and 0.5.
                        // Volume 4 × (dustFactor + 0.5) × range multiplier gives 3 at cnt6 0.
                        if (world instanceof Level level) {
                            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:flame_explode"));
                            if (sound != null) {
                                float vol = (float) (4.0 * (dustFactor + 0.5) * synergyRangeMultiplier);
                                if (!level.m_5776_()) {
                                    level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), sound, SoundSource.NEUTRAL, vol, 1.0F);
                                    level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), sound, SoundSource.NEUTRAL, vol, 0.75F);
                                    level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), sound, SoundSource.NEUTRAL, vol, 0.5F);
                                }
                            }
                        }
                    }

                    // --- Vertical Drift / Visuals ---
                    y_pos = entity.getPersistentData().m_128459_("y_pos") + (explodeTime - 2.0) * 2.0;
                    // Here y_pos rises 2 blocks per explosion tick above the stored centre (+0 at
                    // explodeTime 2, +8 at 6), and is used only for these three gateway sounds.
                    if (world instanceof Level level) {
                        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.end_gateway.spawn"));
                        if (sound != null) {
                            float vol = (float) (4.0 * (dustFactor + 0.5) * synergyRangeMultiplier);
                            if (!level.m_5776_()) {
                                level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), sound, SoundSource.NEUTRAL, vol, 1.0F);
                                level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), sound, SoundSource.NEUTRAL, vol, 0.75F);
                                level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), sound, SoundSource.NEUTRAL, vol, 0.5F);
                            }
                        }
                    }
                } else {
                    // --- Moving State ---
                    if (entity.getPersistentData().m_128459_("cnt1") == 1 && world instanceof Level level) {
                        // cnt1 is 1 on the first flight tick, so the launch sound plays once.
                        ResourceLocation soundLoc = new ResourceLocation("entity.blaze.shoot");
                        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundLoc);
                        if (sound != null) {
                            level.m_5594_(null, BlockPos.m_274561_(x, y, z), sound, SoundSource.NEUTRAL, 5.0F, 1.0F);
                            level.m_5594_(null, BlockPos.m_274561_(x, y, z), sound, SoundSource.NEUTRAL, 5.0F, 0.75F);
                        }
                    }
                    // Trail particles each flight tick, plus a second particle type on about 5% of
                    // ticks.
                    if (world instanceof ServerLevel lvl) {
                        lvl.m_8767_(ParticleTypes.f_123744_, x, y, z, 3, 0.2, 0.2, 0.2, 0.1);
                        if (Math.random() < 0.05)
                            lvl.m_8767_(ParticleTypes.f_123745_, x, y, z, 1, 0.2, 0.2, 0.2, 0.1);
                    }
                    // Contact damage of 35 within range 5 at the current position on every flight
                    // tick.
                    entity.getPersistentData().m_128347_("Damage", 35.0);
                    entity.getPersistentData().m_128347_("Range", 5.0);
                    entity.getPersistentData().m_128347_("knockback", 0.5);
                    entity.getPersistentData().m_128347_("effect", 3.0);
                    entity.getPersistentData().m_128347_("effectConfirm", 2.0);
                    entity.getPersistentData().m_128379_("ExtinctionBlock", true);
                    RangeAttackProcedure.execute(world, x, y, z, entity);
                    entity.getPersistentData().m_128379_("ExtinctionBlock", false);

                    // A squared displacement under 1 means less than one block moved since the
                    // last tick, for example 0.6 in x alone gives 0.36. Requiring cnt1 above 5
                    // gives a grace period so a slow launch doesn't count as a hit.
                    boolean impact = (vx * vx + vy * vy + vz * vz < 1.0 || entity.m_5830_())
                            && entity.getPersistentData().m_128459_("cnt1") > 5;

                    // The arrow also switches to exploding after 60 flight ticks or when it is no
                    // longer alive.
                    if (impact || entity.getPersistentData().m_128459_("cnt1") > 60.0 || !entity.m_6084_())
                        entity.getPersistentData().m_128347_("cnt2", 1);

                    // cnt2 above 0 raises DATA_sync2 and saves the explosion centre from this
                    // tick's x, y and z. A block hit in the step loop below sets cnt2, so this
                    // check fires on the next tick and overwrites the centre saved there.
                    if (entity.getPersistentData().m_128459_("cnt2") > 0) {
                        flameEntity.m_20088_().m_135381_(FlameArrowEntity.DATA_sync2, true);
                        entity.getPersistentData().m_128347_("x_pos", x);
                        entity.getPersistentData().m_128347_("y_pos", y);
                        entity.getPersistentData().m_128347_("z_pos", z);
                    }

                    if (!entity.getPersistentData().m_128471_("Stop")) {
                        // Three sub-steps of 0.2 × power each, 0.6 × power in total. This matches
                        // the velocity set afterwards and checks for a solid block at each
                        // sub-step rather than only at the end.
                        for (int i = 0; i < 3; i++) {
                            double nx = entity.m_20185_() + entity.getPersistentData().m_128459_("x_power") * 0.2;
                            double ny = entity.m_20186_() + entity.getPersistentData().m_128459_("y_power") * 0.2;
                            double nz = entity.m_20189_() + entity.getPersistentData().m_128459_("z_power") * 0.2;
                            entity.m_6021_(nx, ny, nz);
                            if (world.m_8055_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())).m_60815_()) {
                                // The block hit records cnt2 and the position where the arrow
                                // stopped. DATA_sync2 is raised by the cnt2 check on the following
                                // tick.
                                entity.getPersistentData().m_128347_("cnt2", 1.0);
                                entity.getPersistentData().m_128347_("x_pos", entity.m_20185_());
                                entity.getPersistentData().m_128347_("y_pos", entity.m_20186_());
                                entity.getPersistentData().m_128347_("z_pos", entity.m_20189_());
                                break;
                            }
                        }
                        // Velocity equals the distance just stepped, 0.6 × power.
                        entity.m_20256_(new net.minecraft.world.phys.Vec3(
                                entity.getPersistentData().m_128459_("x_power") * 0.6,
                                entity.getPersistentData().m_128459_("y_power") * 0.6,
                                entity.getPersistentData().m_128459_("z_power") * 0.6));
                    } else {
                        entity.getPersistentData().m_128379_("Stop", true);
                    }
                }
            } else {
                // Before launch, Stop and the flight and explosion counters are cleared every
                // tick, so each launch starts from zero.
                entity.getPersistentData().m_128379_("Stop", false);
                entity.getPersistentData().m_128347_("cnt1", 0);
                entity.getPersistentData().m_128347_("cnt2", 0);

                boolean followingOwner = false;
                // The arrow follows only while all of these hold: its NameRanged_ranged is
                // non-zero and equals the owner's NameRanged, the owner's skill is above 0, and
                // the owner's cnt1 is at most 30.
                if (entity.getPersistentData().m_128459_("NameRanged_ranged") != 0.0
                        && LogicOwnerExistProcedure.execute(world, entity)) {
                    Entity nearby = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));
                    if (entity.getPersistentData().m_128459_("NameRanged_ranged") == nearby.getPersistentData().m_128459_("NameRanged") && nearby.getPersistentData().m_128459_("skill") > 0 && nearby.getPersistentData().m_128459_("cnt1") <= 30) {
                        followingOwner = true;
                        entity.getPersistentData().m_128347_("x_power", nearby.getPersistentData().m_128459_("x_power"));
                        entity.getPersistentData().m_128347_("y_power", nearby.getPersistentData().m_128459_("y_power"));
                        entity.getPersistentData().m_128347_("z_power", nearby.getPersistentData().m_128459_("z_power"));
                        // The power vector and rotation are copied from the owner. The
                        // previous-tick rotation fields are set to the same values, so no turn is
                        // interpolated between ticks.
                        entity.m_146922_(nearby.m_146908_());
                        entity.m_146926_(nearby.m_146909_());
                        entity.m_5618_(entity.m_146908_());
                        entity.m_5616_(entity.m_146908_());
                        entity.f_19859_ = entity.m_146908_();
                        entity.f_19860_ = entity.m_146909_();
                        if (entity instanceof net.minecraft.world.entity.LivingEntity livingEntity) {
                            livingEntity.f_20884_ = livingEntity.m_146908_();
                            livingEntity.f_20886_ = livingEntity.m_146908_();
                        }
                        entity.m_6021_(nearby.getPersistentData().m_128459_("x_pos"), nearby.getPersistentData().m_128459_("y_pos"), nearby.getPersistentData().m_128459_("z_pos"));
                    }
                }

                // Once following stops, or the arrow is not alive, it launches. DATA_sync turns on
                // and the synced DATA_DUST takes the stored cnt6.
                if (!followingOwner || !entity.m_6084_()) {
                    flameEntity.m_20088_().m_135381_(FlameArrowEntity.DATA_sync, true);
                    flameEntity.m_20088_().m_135381_(FlameArrowEntity.DATA_DUST, (float) entity.getPersistentData().m_128459_("cnt6"));
                    entity.getPersistentData().m_128347_("cnt3", 1);
                }
            }
            // Stored at the end of every tick in both branches, so the next tick's displacement is
            // measured against this position.
            entity.getPersistentData().m_128347_("old_x", x);
            entity.getPersistentData().m_128347_("old_y", y);
            entity.getPersistentData().m_128347_("old_z", z);
        }
    }
}
