/*
 * Runs a timed erasure of one entity across repeated calls, keeping all of its state in the
 * target's persistent data rather than in this class. startErase arms the sequence, recording the
 * caster, the start position and a random visual variant. tickErase must then be called on the
 * target each tick to advance EraseTick through the chant, after-image and breakdown phases.
 * Throughout, the target is pinned to its start point while effect packets go to tracking clients.
 * At tick 88 the flags are cleared and the target is killed or removed.
 */
package net.velrito.technique.god;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.velrito.init.VelriToSounds;
import net.velrito.network.HakaiVFXPacket;
import net.velrito.network.ShinkaPacketHandler;
import net.api.util.ChantHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class HakaiSequence {

    /**
     * These are phase lengths in ticks, and tickErase adds them up. The after-image starts at tick
     * 34, the breakdown at 48, and the final erasure fires when EraseTick reaches 88.
     */
    private static final int CHANT_DELAY = 34;
    private static final int AFTER_IMAGE_DELAY = 14;
    private static final int BREAKDOWN_DELAY = 40;

    public static void startErase(Entity target, Entity caster) {
        // This guard stops an entity that is already in the sequence from being re-armed, which
        // would reset EraseTick and overwrite its recorded start position.
        if (target.getPersistentData().m_128471_("IsHakaiFrozen")) return;

        target.getPersistentData().m_128379_("IsHakaiFrozen", true);
        target.getPersistentData().m_128379_("IsHakaiAfterImageActive", false);
        target.getPersistentData().m_128379_("IsGettingErased", false);
        target.getPersistentData().m_128405_("EraseTick", 0);
        // The caster's UUID is stored as a string so tickErase can resolve the owner by UUID when
        // the sequence ends.
        target.getPersistentData().m_128359_("EraseOwner", caster.m_20149_());

        target.getPersistentData().m_128347_("EraseStartX", target.m_20185_());
        target.getPersistentData().m_128347_("EraseStartY", target.m_20186_());
        target.getPersistentData().m_128347_("EraseStartZ", target.m_20189_());

        // The variant is one of 0 to 3. It is picked once and stored, then sent in every later
        // packet, so clients get the same value for the whole sequence.
        int variant = ThreadLocalRandom.current().nextInt(4);
        target.getPersistentData().m_128405_("EraseVariant", variant);

        // The flags above are written unconditionally, but the work below runs only when this
        // level check is false. It is the same check that makes tickErase and HakaiSkill.execute
        // return early.
        if (!target.m_9236_().m_5776_()) {
            if (target instanceof Mob mob) {
                mob.m_21557_(true);
            }
            if (target instanceof FallingBlockEntity fbe) {
                fbe.m_20242_(true);
                fbe.f_31942_ = 1;
            }
            target.m_20256_(Vec3.f_82478_);

            target.m_9236_().m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                    VelriToSounds.HAKAI.get(), SoundSource.PLAYERS, 2.5f, 1.0f);

            ChantHelper.broadcastMangaBubble(caster, "Hakai.", 45);
            ShinkaPacketHandler.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                    new HakaiVFXPacket(HakaiVFXPacket.Type.CHANT, target.m_19879_(), target.m_20185_(), target.m_20186_(), target.m_20189_(), 0.0f, variant));
        }
    }

    public static void tickErase(Entity target) {
        // Nothing happens unless startErase armed this target. Every value the tick needs is read
        // back from persistent data.
        if (target.m_9236_().m_5776_() || !target.getPersistentData().m_128471_("IsHakaiFrozen")) return;

        Level level = target.m_9236_();
        int tick = target.getPersistentData().m_128451_("EraseTick");

        int chantEnd = CHANT_DELAY;
        int afterImageEnd = chantEnd + AFTER_IMAGE_DELAY;
        int eraseEnd = afterImageEnd + BREAKDOWN_DELAY;

        double startX = target.getPersistentData().m_128459_("EraseStartX");
        double startY = target.getPersistentData().m_128459_("EraseStartY");
        double startZ = target.getPersistentData().m_128459_("EraseStartZ");
        int variant = target.getPersistentData().m_128451_("EraseVariant");

        if (target instanceof FallingBlockEntity fbe) {
            fbe.m_20242_(true);
            fbe.f_31942_ = 1;
        }

        // EraseTick rises by one per call inside this branch: ticks 0 to 33 are the chant, 34 to
        // 47 the after-image, and 48 to 87 the breakdown.
        if (tick < eraseEnd) {
            if (tick < chantEnd) {
                target.m_20256_(Vec3.f_82478_);
                target.m_6034_(startX, startY, startZ);
                target.getPersistentData().m_128379_("IsHakaiAfterImageActive", false);
                target.getPersistentData().m_128379_("IsGettingErased", false);

            } else if (tick < afterImageEnd) {
                // afterImageTick is 0 only on tick 34, so the sound and the flag switch happen
                // once, at the start of the phase.
                int afterImageTick = tick - chantEnd;
                if (afterImageTick == 0) {
                    level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                            VelriToSounds.HAKAI_AFTER_IMAGE.get(), SoundSource.PLAYERS, 2.0f, 1.0f);
                    target.getPersistentData().m_128379_("IsHakaiAfterImageActive", true);
                    target.getPersistentData().m_128379_("IsGettingErased", false);
                }

                target.m_20256_(Vec3.f_82478_);
                target.m_6034_(startX, startY, startZ);

                // Progress runs from 0/14 to 13/14 (about 0.93) and never reaches 1.0 within this
                // phase.
                float progress = afterImageTick / (float) AFTER_IMAGE_DELAY;
                ShinkaPacketHandler.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                        new HakaiVFXPacket(HakaiVFXPacket.Type.CHANT, target.m_19879_(), startX, startY, startZ, progress, variant));

            } else {
                int progressTick = tick - afterImageEnd;
                float progress = progressTick / (float) BREAKDOWN_DELAY;

                if (progressTick == 0) {
                    level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                            VelriToSounds.MOLECULAR_BREAKDOWN.get(), SoundSource.PLAYERS, 1.5f, 1.0f);
                    target.getPersistentData().m_128379_("IsHakaiAfterImageActive", false);
                    target.getPersistentData().m_128379_("IsGettingErased", true);
                }

                // The jitter grows with progress, and each axis offset stays within plus or minus
                // progress times 0.06. For example, at progressTick 20 progress is 0.5, shake is
                // 0.06, and each offset lies within plus or minus 0.03.
                double shake = progress * 0.12;
                double randX = (ThreadLocalRandom.current().nextDouble() - 0.5D) * shake;
                double randY = (ThreadLocalRandom.current().nextDouble() - 0.5D) * shake;
                double randZ = (ThreadLocalRandom.current().nextDouble() - 0.5D) * shake;

                target.m_20256_(Vec3.f_82478_);
                target.m_6034_(startX + randX, startY + randY, startZ + randZ);

                ShinkaPacketHandler.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
                        new HakaiVFXPacket(HakaiVFXPacket.Type.TICK, target.m_19879_(), startX, startY, startZ, progress, variant));

                // The sound plays on progressTick 0, 5, up to 35, eight times in all. Its pitch
                // rises from 0.5 to 0.5 + 0.875 × 0.5 = 0.9375.
                if (progressTick % 5 == 0) {
                    level.m_5594_(null, target.m_20183_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.3f, 0.5f + (progress * 0.5f));
                }
            }

            target.getPersistentData().m_128405_("EraseTick", tick + 1);

        } else {
            // This branch is reached at tick 88. Clearing IsHakaiFrozen first makes later calls
            // return at the guard, so this block runs once per arming.
            target.getPersistentData().m_128379_("IsHakaiFrozen", false);
            target.getPersistentData().m_128379_("IsHakaiAfterImageActive", false);
            target.getPersistentData().m_128379_("IsGettingErased", false);

            String ownerUuidStr = target.getPersistentData().m_128461_("EraseOwner");
            ServerPlayer player = null;
            // If the stored owner string is missing or malformed, UUID.fromString throws. The
            // empty catch leaves player null and the erasure carries on.
            try {
                UUID ownerUUID = UUID.fromString(ownerUuidStr);
                player = level.m_7654_().m_6846_().m_11259_(ownerUUID);
            } catch (Exception e) {
            }

            level.m_5594_(null, target.m_20183_(), VelriToSounds.FINAL_ERASURE.get(), SoundSource.PLAYERS, 2.0f, 1.0f);

            // The final packet goes to every client within 64 blocks of the target's mid-height
            // above its start point, not only to trackers, and its progress is fixed at 1.0.
            ShinkaPacketHandler.INSTANCE.send(
                    PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(startX, startY + (target.m_20206_() / 2.0), startZ, 64.0, level.m_46472_())),
                    new HakaiVFXPacket(HakaiVFXPacket.Type.ERASE, target.m_19879_(), startX, startY + (target.m_20206_() / 2.0), startZ, 1.0f, variant)
            );

            // A player target gets Float.MAX_VALUE damage, and its inventory is cleared only when
            // the checked game rule is false. Any other entity is removed directly instead.
            if (target instanceof Player playerTarget) {
                if (!level.m_46469_().m_46207_(GameRules.f_46133_)) {
                    playerTarget.m_150109_().m_6211_();
                }
                playerTarget.m_6469_(playerTarget.m_269291_().m_269341_(), Float.MAX_VALUE);
            } else {
                target.m_146870_();
            }
        }
    }
}
