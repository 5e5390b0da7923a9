/*
 * Runs one tick of a Hexa Blue cast, keeping all of its state in the caster's persistent data.
 * Each call bumps cnt1. The first call applies the cooldown, broadcasts the chant and resets the
 * charge and spawn counters. While PRESS_Z stays set, cnt1 is pinned so the charge phase repeats:
 * the caster rises and hovers, and every 16 held ticks one charge level is added for 20 cursed
 * energy. Each tick of that phase, Vengeful Blues are spawned to fill the slots up to the current
 * charge. On release, the skill either arms the blues it has already spawned or plays a release
 * sound and runs on until cnt1 reaches 9.
 */
package net.telnelor.techniques.vengeful_limitless.skills;

import java.util.List;

import net.api.util.ChantHelper;
import net.telnelor.entity.skill.BaseVengefulSkillEntity;
import net.telnelor.entity.skill.VengefulBlueEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Hexa Blue skill.
 *
 * Persistent data keys used:
 *  - cnt1: action-phase counter
 *  - cnt6: charge level 0-5
 *  - cnt5: charge tick counter while Z is held
 *  - hexa_spawned: how many Hexa Blues have been spawned so far
 *  - hexa_blue: marker on every spawned blue
 *  - hexa_index: the slot index (0..cnt6) this blue occupies
 */
public class VengefulHexaBlue {

    /**
     * x, y and z are used only as the position of the sounds; spawned blues are placed from the
     * caster's own coordinates.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;

        // A counter starting at 0 gives 1 on the first call, which is the only value that runs
        // initialization.
        double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
        entity.getPersistentData().m_128347_("cnt1", cnt1);

        // --- Initialization (cnt1 == 1) ---
        if (cnt1 == 1) {
            // The cooldown uses COOLDOWN_TICKS but lasts at least 20 ticks, so 0 gives 20 and 60
            // gives 60.
            if (entity instanceof LivingEntity _onGCT && !_onGCT.m_9236_().m_5776_())
                _onGCT.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
                        Math.max(20, (int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS")), 0, false, false));
            // Applies a 20-tick effect at amplifier 4, on the server only.
            if (entity instanceof LivingEntity _onRoot && !_onRoot.m_9236_().m_5776_())
                _onRoot.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 4, false, false));

            // The chant is broadcast only from the server side.
            if (!entity.m_9236_().m_5776_()) {
                ChantHelper.broadcastChant(entity, "chant.anomalies.hexa_blue", 0x5555FF, 1.1F);
            }

            // Reset charge so that a second cast starts fresh.
            entity.getPersistentData().m_128347_("cnt6", 0);
            // Clearing hexa_spawned makes the spawn loop start again from slot 0.
            entity.getPersistentData().m_128347_("hexa_spawned", 0);
            // Capture starting height for Blue rising effect
            entity.getPersistentData().m_128347_("HexaStartY", entity.m_20186_());
        }

        // --- Charging and Targeting Phase (cnt1 <= 2) ---
        if (cnt1 <= 2) {
            // The animation attributes are written on every tick of the charge phase, before
            // PlayAnimationProcedure runs.
            if (entity instanceof LivingEntity _livingEntity13)
                if (_livingEntity13.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()) != null)
                    _livingEntity13.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22100_(2015);
            if (entity instanceof LivingEntity _livingEntity21)
                if (_livingEntity21.m_21051_(JujutsucraftModAttributes.ANIMATION_2.get()) != null)
                    _livingEntity21.m_21051_(JujutsucraftModAttributes.ANIMATION_2.get()).m_22100_(0);

            PlayAnimationProcedure.execute(world, entity);

            // A mob presses no key, so PRESS_Z is forced on each tick and cleared only when it is
            // neutralized or its charge reaches 5; this is what makes a mob release.
            if (entity instanceof Mob) {
                entity.getPersistentData().m_128379_("PRESS_Z", true);

                // Neutralization Check
                if (entity instanceof LivingEntity _eff21 && _eff21.m_21023_(JujutsucraftModMobEffects.NEUTRALIZATION.get())) {
                    entity.getPersistentData().m_128379_("PRESS_Z", false);
                }
                // Max Charge Check (Stop charging at 5)
                if (entity.getPersistentData().m_128459_("cnt6") >= 5) {
                    entity.getPersistentData().m_128379_("PRESS_Z", false);
                }
            }

            // Setting cnt1 back to 1 means the next call increments it to 2. That keeps the caster
            // in this phase without rerunning initialization, and only a release lets cnt1 climb
            // past 2.
            if (entity.getPersistentData().m_128471_("PRESS_Z")) {
                entity.getPersistentData().m_128347_("cnt1", 1);
                if (entity instanceof LivingEntity _eff22 && !_eff22.m_9236_().m_5776_())
                    _eff22.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 4, false, false));

                // Gravity / Rising Logic
                double startY = entity.getPersistentData().m_128459_("HexaStartY");
                // The caster climbs at 0.05 per tick until it is 1.5 above HexaStartY, then
                // vertical speed is held at 0. For example, starting at 64, it rises until its y
                // is at least 65.5.
                if (entity.m_20186_() < startY + 1.5) {
                    entity.m_20334_(entity.m_20184_().f_82479_, 0.05, entity.m_20184_().f_82481_);
                } else {
                    entity.m_20334_(entity.m_20184_().f_82479_, 0.0, entity.m_20184_().f_82481_);
                }
                entity.f_19789_ = 0;

                // Accumulate Charge every 16 ticks
                entity.getPersistentData().m_128347_("cnt5", entity.getPersistentData().m_128459_("cnt5") + 1);
                // cnt5 is incremented before this test, so it passes on every 16th held tick and
                // then restarts from 0. At charge 5 the counter still resets, but no energy is
                // taken, which caps the total cost at 5 × 20 = 100.
                if (entity.getPersistentData().m_128459_("cnt5") > 15) {
                    entity.getPersistentData().m_128347_("cnt5", 0);
                    if (entity.getPersistentData().m_128459_("cnt6") < 5) {
                        entity.getPersistentData().m_128347_("cnt6", entity.getPersistentData().m_128459_("cnt6") + 1);

                        // Deduct 20 cursed energy
                        ChangeCurseEnergyProcedure.execute(entity, -20);

                        // Charge tick sound
                        if (world instanceof Level _level && !_level.m_5776_()) {
                            _level.m_5594_(null, BlockPos.m_274561_(x, y, z),
                                    (SoundEvent) ForgeRegistries.SOUND_EVENTS
                                            .getValue(new ResourceLocation("jujutsucraft:electric_shock")),
                                    SoundSource.NEUTRAL, 1,
                                    1.5f);
                        }
                    }
                }
            } else {
                // STOPPED HOLDING Z (Releasing Charge)

                // Check if there are ANY valid targets nearby within 32 blocks.
                // If not and blues were already spawned, arm them and end the skill.

                boolean hasTargets = false;
                // Targets are searched in the caster's bounding box grown by 32 blocks on each
                // side.
                AABB searchBox = entity.m_20191_().m_82400_(32.0D);
                List<LivingEntity> targets = world.m_6443_(LivingEntity.class, searchBox, e -> {
                    if (e == entity)
                        return false;
                    if (e instanceof Player && (((Player) e).m_7500_() || ((Player) e).m_5833_()))
                        return false;
                    // Entities sharing the caster's nonzero NameRanged are skipped; a caster with
                    // NameRanged 0 skips no one by this test.
                    if (entity.getPersistentData().m_128459_("NameRanged") != 0 &&
                            e.getPersistentData().m_128459_("NameRanged") == entity.getPersistentData().m_128459_("NameRanged"))
                        return false;
                    if (!e.m_6084_())
                        return false;
                    // Whether a candidate counts as a target is left to LogicAttackProcedure.
                    return LogicAttackProcedure.execute(world, entity, e);
                });
                if (!targets.isEmpty())
                    hasTargets = true;

                // Also check if we have ARMED blues waiting
                if (!hasTargets && entity.getPersistentData().m_128459_("hexa_spawned") > 0) {
                    // We already have spawned blues to activate!
                    entity.getPersistentData().m_128379_("HexaBlueArmed", true);
                    // Arming needs both no targets and at least one blue already spawned. If the
                    // cast is released on its first tick, hexa_spawned is still 0 here, because
                    // spawning comes later in this call. The else branch then runs, and the next
                    // call sees the spawned blue.
                    entity.getPersistentData().m_128405_("HexaBlueArmedTimer", 0);
                    entity.getPersistentData().m_128347_("skill", 0.0D); // End Logic
                    if (entity instanceof LivingEntity _eff29)
                        _eff29.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                } else {
                    // Targets exist or nothing spawned yet
                    if (entity instanceof LivingEntity _punch)
                        _punch.m_21011_(InteractionHand.MAIN_HAND, true);

                    // Sound: Slow Motion End / Charge Release
                    if (world instanceof Level _level && !_level.m_5776_()) {
                        _level.m_5594_(null, BlockPos.m_274561_(x, y, z),
                                (SoundEvent) ForgeRegistries.SOUND_EVENTS
                                        .getValue(new ResourceLocation("jujutsucraft:slow_motion_end")),
                                SoundSource.NEUTRAL, 1, 1);
                    }
                }
            }

            // --- Spawning Logic ---
            if (world instanceof ServerLevel) {
                // Spawning runs on every tick of the first two phases, whether the caster is
                // holding or releasing.
                ServerLevel serverLevel = (ServerLevel) world;
                double spawned = entity.getPersistentData().m_128459_("hexa_spawned");

                // The loop fills slots from hexa_spawned up to cnt6 inclusive, and never more than
                // six. At charge 0, slot 0 spawns on the first tick. When the charge reaches 3,
                // slots 1 to 3 spawn. At charge 5 there are six blues in all.
                double charge = entity.getPersistentData().m_128459_("cnt6");

                // Spawn blues up to the current charge, at most 6.
                while (spawned <= charge && spawned < 6) {
                    // The blue's health is 20 plus 4 per amplifier of the caster's f_19600_
                    // effect, so amplifier 2 gives 28.
                    int strength = 0;
                    if (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19600_))
                        strength = _livEnt.m_21124_(MobEffects.f_19600_).m_19564_();

                    // Scaled Health (20 + 4 per Strength amplifier)
                    double spawnHP = 20 + (4 * strength);

                    // If creation returns null, the slot is still counted below, so it is not
                    // retried.
                    VengefulBlueEntity blue = (VengefulBlueEntity) AnomaliesModEntities.VENGEFUL_BLUE.get()
                            .m_20615_(serverLevel);
                    if (blue != null) {
                        // The blue spawns at the caster's mid-height, facing the caster's
                        // direction.
                        blue.m_7678_(entity.m_20185_(),
                                entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(),
                                entity.m_146908_(), entity.m_146909_());
                        blue.f_19859_ = entity.m_146908_();
                        blue.f_20883_ = entity.m_146908_();
                        blue.f_20885_ = entity.m_146908_();

                        SetRangedAmmoProcedure.execute(entity, blue);

                        // Apply Health
                        if (blue.m_21051_(Attributes.f_22276_) != null)
                            blue.m_21051_(Attributes.f_22276_).m_22100_(spawnHP);
                        // The max-health attribute is set first, so the health written here is not
                        // held under the previous maximum.
                        blue.m_21153_((float) spawnHP);

                        blue.getPersistentData().m_128379_("hexa_blue", true);
                        // The hexa_blue marker is written both to persistent data and to the
                        // synced data field.
                        blue.m_20088_().m_135381_(BaseVengefulSkillEntity.DATA_hexa_blue, true);
                        // hexa_index records the slot, from 0 to 5, at the moment of spawning.
                        blue.getPersistentData().m_128347_("hexa_index", spawned);
                        // NoMerge makes BlueMergeHelper skip this blue, both as the one merging
                        // and as a candidate.
                        blue.getPersistentData().m_128379_("NoMerge", true);
                        blue.getPersistentData().m_128359_("OWNER_UUID", entity.m_20149_());
                        blue.getPersistentData().m_128362_("OWNER_UUID", entity.m_20148_());
                        serverLevel.m_7967_(blue);
                    }
                    // hexa_spawned is written after each slot, so progress survives into the next
                    // tick and no slot spawns twice.
                    spawned++;
                    entity.getPersistentData().m_128347_("hexa_spawned", spawned);
                }
            }
        }

        // End the skill late in the action phase unless blues are armed
        if (cnt1 > 2 && cnt1 < 10 && cnt1 > 8 && !entity.getPersistentData().m_128471_("HexaBlueArmed")) {
            // cnt1 is always a whole number, so this test holds only when cnt1 is 9. A cast
            // released at cnt1 = 2 therefore clears skill seven calls later, unless HexaBlueArmed
            // is set.
            entity.getPersistentData().m_128347_("skill", 0.0D);
        }
    }
}
