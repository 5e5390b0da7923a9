package net.telnelor.techniques.partial_possession.skills;

import java.util.Comparator;
import java.util.List;

import net.api.JJCLibraryAPI;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Partial Possession - Possess Vessel
 *
 * Phase 1 (cnt1 == 1):  If already possessing, release the vessel. Otherwise find the nearest
 *                        non-player LivingEntity within 5 blocks; if none found, cancel the skill with a message.
 * Phase 2 (1 < cnt1 < 40): Lock onto target (freeze it) and slowly fly it toward the player.
 * Phase 3 (cnt1 == 40): Particles + sound. Kill the original mob. Store mob type in player NBT.
 */
public class PossessionSkill {

    // ── Main execute ─────────────────────────────────────────────────────────
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Only players on the server can run this skill. It writes player NBT and capabilities,
        // and casts world to ServerLevel.
        if (!(entity instanceof Player player) || world.m_5776_()) return;

        // cnt1 is a per-entity tick counter stored in NBT. A missing key reads as 0, so the first
        // call gives 1.
        double cnt1 = entity.getPersistentData().m_128459_("cnt1") + 1;
        entity.getPersistentData().m_128347_("cnt1", cnt1);

        if (cnt1 == 1) {
            // ── 1. Check if the player is already possessing something ──────────
            CompoundTag data = player.getPersistentData();
            // A second activation while already possessing acts as a toggle: it releases the
            // vessel and ends the skill at once.
            if (data.m_128441_("MogamiPossessedMobType")) {
                // If yes, release the vessel
                releaseVessel(player, (ServerLevel) world);
                player.m_5661_(Component.m_237113_("§cReleased vessel."), true);
                world.m_5594_(null, BlockPos.m_274561_(x, y, z), SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0F, 1.0F);
                entity.getPersistentData().m_128347_("skill", 0.0);
                player.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                return;
            }

            // ── 2. Find closest non-player living entity within 5 blocks ────────
            AABB searchBox = player.m_20191_().m_82400_(5.0);
            // Candidates are alive, non-player and not tagged in either blacklist, inside the
            // player's box grown by 5 blocks on every side.
            List<LivingEntity> targets = world.m_6443_(LivingEntity.class, searchBox,
                    e -> e != player
                            && e.m_6084_()
                            && !(e instanceof Player)
                            // Blacklist: no players, nothing in the fusion blacklist,
                            // no non-living-tagged entities
                            && !e.m_6095_().m_204039_(
                                TagKey.m_203882_(Registries.f_256939_,
                                    new ResourceLocation("fu_sion_ha:fusion_blacklist")))
                            && !e.m_6095_().m_204039_(
                                TagKey.m_203882_(Registries.f_256939_,
                                    new ResourceLocation("forge:not_living"))));

            // "Nearest" is by squared distance to the player. Ties go to whichever comes first in
            // the list.
            LivingEntity target = targets.stream()
                    .min(Comparator.comparingDouble(player::m_20280_))
                    .orElse(null);

            if (target == null) {
                // Cancel the skill
                player.m_5661_(Component.m_237113_("§eNo valid vessel nearby to possess."), true);
                entity.getPersistentData().m_128347_("skill", 0.0);
                player.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                return;
            }

            // Lock the target and store its ID
            player.getPersistentData().m_128405_("PartialPossessionTargetID", target.m_19879_());
            // Only Mob subclasses can have their AI switched off. Other living entities are just
            // stopped once here.
            if (target instanceof Mob mob) mob.m_21557_(true);

            target.m_20256_(Vec3.f_82478_);

            // Kick off opening sound
            world.m_5594_(null, target.m_20183_(), SoundEvents.f_11880_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        // ── Phase 2: Fly the target toward the player ────────────────────────
        if (cnt1 > 1 && cnt1 < 40) {
            // Phases 2 and 3 read this id back. A missing key reads as 0.
            int targetId = player.getPersistentData().m_128451_("PartialPossessionTargetID");
            Entity target = ((ServerLevel) world).m_6815_(targetId);

            if (target instanceof LivingEntity le && le.m_6084_()) {
                // Pull the target toward the player's center
                Vec3 targetPos = player.m_20182_().m_82520_(0, player.m_20206_() / 2, 0);
                Vec3 currentPos = le.m_20182_().m_82520_(0, le.m_20206_() / 2, 0);

                // Each tick moves the center 15% of the remaining gap toward the player's center,
                // then converts back to feet position. After 38 ticks the remaining gap is about
                // 0.85^38, roughly 0.2% of the start.
                Vec3 newPos = currentPos.m_165921_(targetPos, 0.15).m_82492_(0, le.m_20206_() / 2 , 0);
                le.m_146884_(newPos);
                le.m_20256_(Vec3.f_82478_); // Lock velocity so gravity doesn't fight it

                // Sparkly lines/rings flying from target to player
                if (world instanceof ServerLevel sl) {
                    // If target and player centers coincide, normalizing returns a zero vector, so
                    // the particles get no direction.
                    Vec3 dir = targetPos.m_82546_(currentPos).m_82541_();
                    sl.m_8767_(ParticleTypes.f_123765_,
                            currentPos.f_82479_, currentPos.f_82480_, currentPos.f_82481_,
                            3, dir.f_82479_ * 0.2, dir.f_82480_ * 0.2, dir.f_82481_ * 0.2, 0.1);
                    sl.m_8767_(ParticleTypes.f_123760_,
                            targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                            5, dir.f_82479_ * -0.5, dir.f_82480_ * -0.5, dir.f_82481_ * -0.5, 0.5);
                }
            } else {
                // Target died mid-flight — abort
                entity.getPersistentData().m_128347_("skill", 0.0);
                player.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            }
        }

        // ── Phase 3: Impact! Kill original mob, swap player ───────────────────
        if (cnt1 == 40) {
            int targetId = player.getPersistentData().m_128451_("PartialPossessionTargetID");
            // The same id lookup as phase 2. If the target vanished between ticks this falls to
            // the cancel branch.
            Entity target = ((ServerLevel) world).m_6815_(targetId);
            CompoundTag data = player.getPersistentData();

            if (target instanceof LivingEntity le && le.m_6084_()) {
                // 1. Backup original technique & CE data
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .ifPresent(vars -> {
                            // The originals are backed up before anything is modified.
                            // releaseVessel restores exactly these keys.
                            data.m_128347_("MogamiOriginalMaxCE", vars.PlayerCursePowerMAX);
                            data.m_128347_("MogamiOriginalTech2", vars.PlayerCurseTechnique2);
                            data.m_128379_("MogamiOriginalWasSecTech", vars.SecondTechnique);
                            
                            // 2. Resolve Mob's Technique and Scale CE
                            ResourceLocation mobLoc = ForgeRegistries.ENTITY_TYPES.getKey(le.m_6095_());
                            int techId = JJCLibraryAPI.getTechniqueForMob(mobLoc);
                            // Any non-positive result is collapsed to 0, which is passed on as the
                            // technique id to grant.
                            if (techId <= 0) techId = 0; // Fallback if no specific technique found
                            
                            // Combine CE with the vessel's max health scaled
                            double mobMaxCE = le.m_21233_();
                            // Max CE gains five times the vessel's max health. For example, a
                            // 20-health mob adds 100, and current CE is then filled to the new
                            // max.
                            vars.PlayerCursePowerMAX = vars.PlayerCursePowerMAX + (mobMaxCE * 5.0D);
                            vars.PlayerCursePower = vars.PlayerCursePowerMAX;
                            
                            // Grant the secondary technique using the JJC Library
                            JJCLibraryAPI.grantSecondaryTechnique(player, techId);
                            vars.syncPlayerVariables(player);
                        });

                // 3. Resolve Health
                if (player.m_21051_(Attributes.f_22276_) != null) {
                    // Base max health is saved before being raised by the vessel's max health. The
                    // player is then healed to the new maximum.
                    data.m_128347_("MogamiOriginalHealth", player.m_21051_(Attributes.f_22276_).m_22115_());
                    // Combine health
                    player.m_21051_(Attributes.f_22276_).m_22100_(data.m_128459_("MogamiOriginalHealth") + le.m_21233_());
                    player.m_21153_(player.m_21233_()); // Refresh health to max
                }

                // 4. Serialize the Vessel Data
                data.m_128359_("MogamiPossessedMobType", ForgeRegistries.ENTITY_TYPES.getKey(le.m_6095_()).toString());
                // The vessel's full NBT is saved so releaseVessel can recreate it with the same
                // state.
                data.m_128365_("MogamiPossessedMobNBT", le.m_20240_(new CompoundTag()));
                
                // Reset the possession timer
                data.m_128405_("PlayerPartialPossessionTimer", 0);

                player.m_5661_(Component.m_237113_("§5Possessed " + le.m_7755_().getString() + "! Use the Swap Technique key to use their Innate Domain."), true);

                // 5. Visuals & Sounds
                world.m_5594_(null, BlockPos.m_274561_(x, y, z), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 0.8F);
                if (world instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123765_, le.m_20185_(), le.m_20186_() + le.m_20206_() / 2.0f, le.m_20189_(), 60, 0.5, 0.5, 0.5, 0.1);
                }

                // 6. Destroy the original mob
                le.m_146870_();
            } else {
                // Target already dead/vanished — cancel
                entity.getPersistentData().m_128347_("skill", 0.0);
                player.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            }
        }

        // Safety cap
        if (cnt1 > 45) {
            entity.getPersistentData().m_128347_("skill", 0.0);
            player.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
        }
    }

    // ── Restore vessel ────
    public static void releaseVessel(Player player, ServerLevel sl) {
        CompoundTag data = player.getPersistentData();
        // Without a stored mob type there is nothing to release, and no backup values are touched.
        if (!data.m_128441_("MogamiPossessedMobType")) return;

        // Summon original mob
        String mobTypeStr = data.m_128461_("MogamiPossessedMobType");
        CompoundTag mobNbt = data.m_128469_("MogamiPossessedMobNBT");

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(mobTypeStr));
        if (type != null) {
            Entity newMob = type.m_20615_(sl);
            if (newMob instanceof LivingEntity livingMob) {
                // NBT is loaded before positioning. Otherwise the saved position in the NBT would
                // override the spot next to the player.
                livingMob.m_20258_(mobNbt);
                if (livingMob instanceof Mob mob) mob.m_21557_(false); // Unfreeze!
                livingMob.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_() + 1);
                sl.m_7967_(livingMob);
            }
        }

        // Restore player state using the backups
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(vars -> {
                    // A missing backup key reads as 0.0 here. The restore relies on phase 3 having
                    // written every backup.
                    vars.PlayerCursePowerMAX = data.m_128459_("MogamiOriginalMaxCE");
                    if (vars.PlayerCursePower > vars.PlayerCursePowerMAX) {
                        vars.PlayerCursePower = vars.PlayerCursePowerMAX;
                    }
                    vars.PlayerCurseTechnique2 = data.m_128459_("MogamiOriginalTech2");
                    vars.SecondTechnique = data.m_128471_("MogamiOriginalWasSecTech");
                    vars.syncPlayerVariables(player);
                });

        // Restore health
        if (player.m_21051_(Attributes.f_22276_) != null) {
            player.m_21051_(Attributes.f_22276_).m_22100_(data.m_128459_("MogamiOriginalHealth"));
        }
        // Clamp health to the restored max
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());

        // Wipe all NBT data so the player is reset
        data.m_128473_("MogamiPossessedMobType");
        data.m_128473_("MogamiPossessedMobNBT");
        data.m_128473_("MogamiOriginalMaxCE");
        data.m_128473_("MogamiOriginalTech2");
        data.m_128473_("MogamiOriginalWasSecTech");
        data.m_128473_("MogamiOriginalHealth");
        // The granted-technique marker and timers are removed too, so a later possession starts
        // from a clean state.
        data.m_128473_("jjclibrary:granted_secondary_technique");
        data.m_128473_("PlayerPartialPossessionTimer");
        data.m_128473_("PartialPossessionTargetID");
    }
}
