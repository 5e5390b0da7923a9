/*
 * Temporarily puts a server player inside an anomalous mob: startPossession saves the player's
 * prior state in persistent data, grants the mob's permissions, pools both curse-energy maxima and
 * switches the player to spectator at the mob. tickPlayer, while the "AnomalyHostUUID" key exists,
 * pins the player to the mob, mirrors energy and effects onto it, and counts toward timed release
 * or a despawn timeout. revertPlayer restores the saved energy, permissions and game mode, and is
 * reached from those counters or from onAnomalyDeath; handleLogin only flags a client resync.
 * Player and mob share state through persistent-data keys and the capability variables, and a
 * packet informs the client.
 */
package net.telnelor.possession;

import java.util.UUID;

import net.api.PermissionsAPI;
import net.api.util.ChantHelper;
import net.telnelor.api.IPossessorEntity;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.init.AnomaliesModGameRules;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.UpdatePossessionPacket;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class PossessionManager {

    /**
     * Keys that revertPlayer restores from their "MogamiOrig_" backups; these match, one for one,
     * the keys startPossession backs up before granting.
     */
    private static final String[] PERMISSIONS = {
        "OmegaRCT", "OmegaRCTOutput", "OmegaCRT", "OmegaCRTOutput", "OmegaBlackFlash",
        "OmegaSoulPerception", "OmegaSimpleDomain", "OmegaFallingBlossom",
        "OmegaDomainAmplification", "OmegaCombatType", "OmegaJumpingAttack",
        "OmegaOverheadAttack", "OmegaRunningAttack", "OmegaSpeedAttack", "OmegaCantBarrageAttack"
    };

    /**
     * Expects a player who is not already possessing: every backup key is overwritten, so a second
     * call would record already-granted values as the originals.
     */
    public static void startPossession(ServerPlayer player, BaseAnomalousEntity anomaly) {
        // Save player state
        player.getPersistentData().m_128362_("AnomalyHostUUID", anomaly.m_20148_());
        // Stores the current game mode as its numeric id so revertPlayer can look it back up.
        player.getPersistentData().m_128405_("AnomalyPrevGameMode", player.f_8941_.m_9290_().m_46392_());
        // False because the start packet is sent directly below; handleLogin sets it to true to
        // make tickPlayer resend.
        player.getPersistentData().m_128379_("NeedsPossessionSync", false);
        // Both counters start at zero; tickPlayer increments them and revertPlayer removes them.
        player.getPersistentData().m_128405_("AnomalyDespawnTimeout", 0);
        player.getPersistentData().m_128405_("AnomalyPossessionTimer", 0);

        // Links both directions: the player's key drives tickPlayer and onAnomalyDeath, while the
        // mob's side is cleared by revertPlayer.
        anomaly.setPossessedPlayer(player.m_20148_());
        anomaly.getPersistentData().m_128379_("HasPossessed", true);
        player.getPersistentData().m_128379_("AnomalyPossessed", true);

        // Apply permissions temporarily
        player.getPersistentData().m_128379_("MogamiOrig_OmegaRCT", player.getPersistentData().m_128471_("OmegaRCT"));
        // Each permission's prior value is saved under "MogamiOrig_" plus its key before the
        // grant; grants only ever set true, so the player holds the union of their own and the
        // mob's permissions until revertPlayer restores the saved values.
        if (PermissionsAPI.canUseRCT(anomaly)) player.getPersistentData().m_128379_("OmegaRCT", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaRCTOutput", player.getPersistentData().m_128471_("OmegaRCTOutput"));
        if (PermissionsAPI.canOutputRCT(anomaly)) player.getPersistentData().m_128379_("OmegaRCTOutput", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaCRT", player.getPersistentData().m_128471_("OmegaCRT"));
        if (PermissionsAPI.canUseCRT(anomaly)) player.getPersistentData().m_128379_("OmegaCRT", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaCRTOutput", player.getPersistentData().m_128471_("OmegaCRTOutput"));
        if (PermissionsAPI.canOutputCRT(anomaly)) player.getPersistentData().m_128379_("OmegaCRTOutput", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaBlackFlash", player.getPersistentData().m_128471_("OmegaBlackFlash"));
        if (PermissionsAPI.canUseBlackFlash(anomaly)) player.getPersistentData().m_128379_("OmegaBlackFlash", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaSoulPerception", player.getPersistentData().m_128471_("OmegaSoulPerception"));
        if (PermissionsAPI.canSeeSouls(anomaly)) player.getPersistentData().m_128379_("OmegaSoulPerception", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaSimpleDomain", player.getPersistentData().m_128471_("OmegaSimpleDomain"));
        if (PermissionsAPI.canUseSimpleDomain(anomaly)) player.getPersistentData().m_128379_("OmegaSimpleDomain", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaFallingBlossom", player.getPersistentData().m_128471_("OmegaFallingBlossom"));
        if (PermissionsAPI.canUseFallingBlossom(anomaly)) player.getPersistentData().m_128379_("OmegaFallingBlossom", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaDomainAmplification", player.getPersistentData().m_128471_("OmegaDomainAmplification"));
        if (PermissionsAPI.canUseDomainAmplification(anomaly)) player.getPersistentData().m_128379_("OmegaDomainAmplification", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaCombatType", player.getPersistentData().m_128471_("OmegaCombatType"));
        if (PermissionsAPI.isCombatType(anomaly)) player.getPersistentData().m_128379_("OmegaCombatType", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaJumpingAttack", player.getPersistentData().m_128471_("OmegaJumpingAttack"));
        if (PermissionsAPI.canUseJumpingAttack(anomaly)) player.getPersistentData().m_128379_("OmegaJumpingAttack", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaOverheadAttack", player.getPersistentData().m_128471_("OmegaOverheadAttack"));
        if (PermissionsAPI.canUseOverheadAttack(anomaly)) player.getPersistentData().m_128379_("OmegaOverheadAttack", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaRunningAttack", player.getPersistentData().m_128471_("OmegaRunningAttack"));
        if (PermissionsAPI.canUseRunningAttack(anomaly)) player.getPersistentData().m_128379_("OmegaRunningAttack", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaSpeedAttack", player.getPersistentData().m_128471_("OmegaSpeedAttack"));
        if (PermissionsAPI.canUseSpeedAttack(anomaly)) player.getPersistentData().m_128379_("OmegaSpeedAttack", true);
        player.getPersistentData().m_128379_("MogamiOrig_OmegaCantBarrageAttack", player.getPersistentData().m_128471_("OmegaCantBarrageAttack"));
        if (PermissionsAPI.cantBarrageAttack(anomaly)) player.getPersistentData().m_128379_("OmegaCantBarrageAttack", true);

        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            JujutsucraftModVariables.PlayerVariables vars = cap;
            // The active technique depends on the SecondTechnique flag; its id stays on the mob
            // for the possession and is removed in revertPlayer.
            int techId = (int) (vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique);
            anomaly.getPersistentData().m_128405_("HostTechniqueID", techId);
            // Picks the mob's energy contribution in order: its recorded max, else its current
            // value, else the interface bonus, else 3000. E.g. player max 2000 and a mob with
            // neither key set and no interface gives 2000 + 3000 = 5000, written as max and
            // current for both player and mob.
            double anomalyMaxCE = anomaly.getPersistentData().m_128459_("MobCursePowerMAX");
            if (anomalyMaxCE <= 0) anomalyMaxCE = anomaly.getPersistentData().m_128459_("MobCursePower");
            if (anomalyMaxCE <= 0) {
                if (anomaly instanceof IPossessorEntity pe) anomalyMaxCE = pe.getBonusMaxCE();
                else anomalyMaxCE = 3000.0;
            }
            // This is what revertPlayer restores to the player and subtracts from the mob; if the
            // capability is absent the key is never written and both steps are skipped.
            player.getPersistentData().m_128347_("PrePossessionMaxCE", vars.PlayerCursePowerMAX);
            double stackedCE = vars.PlayerCursePowerMAX + anomalyMaxCE;
            vars.PlayerCursePowerMAX = stackedCE;
            vars.PlayerCursePower = stackedCE;
            vars.syncPlayerVariables(player);
            anomaly.getPersistentData().m_128347_("MobCursePower", stackedCE);
            anomaly.getPersistentData().m_128347_("MobCursePowerMAX", stackedCE);
        });

        // Save the host's max health and combat attributes
        anomaly.getPersistentData().m_128347_("HostOriginalMaxHP", player.m_21233_());
        if (player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_) != null) {
            anomaly.getPersistentData().m_128347_("HostOriginalDamage", player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_));
        }
        if (player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_) != null) {
            anomaly.getPersistentData().m_128347_("HostOriginalArmor", player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_));
        }
        if (player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_) != null) {
            anomaly.getPersistentData().m_128347_("HostOriginalToughness", player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_));
        }
        if (player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_) != null) {
            anomaly.getPersistentData().m_128347_("HostOriginalSpeed", player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_));
        }
        if (player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22278_) != null) {
            anomaly.getPersistentData().m_128347_("HostOriginalKnockbackResist", player.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22278_));
        }

        // Spectator mode plus the move onto the mob's position and facing makes the player view
        // from inside it; tickPlayer re-applies both every tick.
        player.m_143403_(GameType.SPECTATOR);
        player.m_8999_(player.m_284548_(), anomaly.m_20185_(), anomaly.m_20186_(), anomaly.m_20189_(), anomaly.m_146908_(), anomaly.m_146909_());

        // Tells the client possession started, with the mob's network id, a timer of zero and the
        // configured duration.
        AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
            new UpdatePossessionPacket(true, anomaly.m_19879_(), 0, player.m_284548_().m_46469_().m_46215_(AnomaliesModGameRules.RULE_POSSESSION_DURATION)));

        // Only mobs implementing IPossessorEntity announce the possession with a chant.
        if (anomaly instanceof IPossessorEntity pe)
            ChantHelper.broadcastChant(anomaly, pe.getPossessionChant(), pe.getPossessionVFXColor(), pe.getPossessionChantVolume());
    }

    /**
     * Meant to run once per server tick per player; players without a host key return immediately.
     */
    public static void tickPlayer(ServerPlayer player) {
        if (!player.getPersistentData().m_128441_("AnomalyHostUUID")) return;
        UUID anomalyId = player.getPersistentData().m_128342_("AnomalyHostUUID");
        // The lookup searches only the player's current level, so a host elsewhere counts as
        // missing.
        Entity anomaly = player.m_284548_().m_8791_(anomalyId);

        // While the host is missing or dead, the timeout advances only when the level check on the
        // player's position passes; it counts 0 to 61 and reverts on the next qualifying call, so
        // after 62 calls, with no mob to return the player to.
        if (!(anomaly instanceof BaseAnomalousEntity bae) || !bae.m_6084_()) {
            if (player.m_284548_().m_46749_(player.m_20183_())) {
                int timeout = player.getPersistentData().m_128451_("AnomalyDespawnTimeout");
                if (timeout > 60) {
                    revertPlayer(player, null);
                } else {
                    player.getPersistentData().m_128405_("AnomalyDespawnTimeout", timeout + 1);
                }
            }
            return;
        }

        // Finding a live host resets the timeout, so only consecutive missing calls lead to
        // release.
        player.getPersistentData().m_128405_("AnomalyDespawnTimeout", 0);
        // Re-forces spectator and snaps the player to the host so outside changes to mode or
        // position do not stick.
        if (player.f_8941_.m_9290_() != GameType.SPECTATOR) player.m_143403_(GameType.SPECTATOR);
        player.m_6021_(bae.m_20185_(), bae.m_20186_(), bae.m_20189_());

        // Resends the full state, including the current timer, once after handleLogin flags it.
        if (player.getPersistentData().m_128471_("NeedsPossessionSync")) {
            AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
                new UpdatePossessionPacket(true, bae.m_19879_(), player.getPersistentData().m_128451_("AnomalyPossessionTimer"), player.m_284548_().m_46469_().m_46215_(AnomaliesModGameRules.RULE_POSSESSION_DURATION)));
            player.getPersistentData().m_128379_("NeedsPossessionSync", false);
        }

        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            JujutsucraftModVariables.PlayerVariables vars = cap;
            // Energy flows from player to mob every tick, so whatever the player spends is
            // mirrored in the mob's values.
            bae.getPersistentData().m_128347_("MobCursePower", vars.PlayerCursePower);
            bae.getPersistentData().m_128347_("MobCursePowerMAX", vars.PlayerCursePowerMAX);
        });

        // Each key receives the level of the player's matching effect, or -1 when the player lacks
        // it.
        bae.getPersistentData().m_128405_("HostStrength", player.m_21023_(MobEffects.f_19600_) ? player.m_21124_(MobEffects.f_19600_).m_19564_() : -1);
        bae.getPersistentData().m_128405_("HostResistance", player.m_21023_(MobEffects.f_19606_) ? player.m_21124_(MobEffects.f_19606_).m_19564_() : -1);
        bae.getPersistentData().m_128405_("HostSpeed", player.m_21023_(MobEffects.f_19596_) ? player.m_21124_(MobEffects.f_19596_).m_19564_() : -1);
        bae.getPersistentData().m_128405_("HostJump", player.m_21023_(MobEffects.f_19603_) ? player.m_21124_(MobEffects.f_19603_).m_19564_() : -1);

        // With the permanent rule on, the timer is neither advanced nor checked. Otherwise with a
        // duration of 1200, calls 1 to 1200 raise it from 0 to 1200 and call 1201 releases.
        if (!player.m_284548_().m_46469_().m_46207_(AnomaliesModGameRules.RULE_PERMANENT_POSSESSION)) {
            int maxTime = player.m_284548_().m_46469_().m_46215_(AnomaliesModGameRules.RULE_POSSESSION_DURATION);
            int timer = player.getPersistentData().m_128451_("AnomalyPossessionTimer");
            if (timer >= maxTime) {
                player.m_5661_(Component.m_237113_("§aYou broke free from the possession!"), true);
                // After reverting, the mob receives two hidden effects for 60 ticks at amplifier 9
                // and a sound plays at its position.
                revertPlayer(player, bae);
                bae.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 9, false, false));
                bae.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 9, false, false));
                player.m_284548_().m_5594_(null, bae.m_20183_(),
                    ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.zombie_villager.cure")),
                    SoundSource.HOSTILE, 1.0f, 1.0f);
            } else {
                player.getPersistentData().m_128405_("AnomalyPossessionTimer", timer + 1);
            }
        }
    }

    /**
     * Reverts only the first player whose host key matches the dying mob; without a server
     * reference it does nothing.
     */
    public static void onAnomalyDeath(BaseAnomalousEntity anomaly) {
        if (anomaly.m_20194_() == null) return;
        for (ServerPlayer sp : anomaly.m_20194_().m_6846_().m_11314_()) {
            if (sp.getPersistentData().m_128441_("AnomalyHostUUID") && sp.getPersistentData().m_128342_("AnomalyHostUUID").equals(anomaly.m_20148_())) {
                revertPlayer(sp, anomaly);
                break;
            }
        }
    }

    public static void handleLogout(ServerPlayer player) {}

    /**
     * Only flags a resync; the packet is sent by the next tickPlayer call that finds the host
     * alive.
     */
    public static void handleLogin(ServerPlayer player) {
        if (player.getPersistentData().m_128441_("AnomalyHostUUID")) player.getPersistentData().m_128379_("NeedsPossessionSync", true);
    }

    /**
     * Anomaly may be null, as from the despawn timeout; then the player keeps their position and
     * no mob-side cleanup runs.
     */
    public static void revertPlayer(ServerPlayer player, Entity anomaly) {
        // Read before the key is removed below, because the mob-side subtraction later needs it.
        double oldMaxCe = player.getPersistentData().m_128459_("PrePossessionMaxCE");
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            JujutsucraftModVariables.PlayerVariables vars = cap;
            // Restores the player's max and clamps current energy down to it: with max 2000
            // restored and 4500 left, current becomes 2000.
            if (player.getPersistentData().m_128441_("PrePossessionMaxCE")) {
                vars.PlayerCursePowerMAX = player.getPersistentData().m_128459_("PrePossessionMaxCE");
                if (vars.PlayerCursePower > vars.PlayerCursePowerMAX) {
                    vars.PlayerCursePower = vars.PlayerCursePowerMAX;
                }
                vars.syncPlayerVariables(player);
            }
        });

        // Restores only keys that have a backup, then deletes the backup so a later possession
        // saves fresh originals.
        for (String perm : PERMISSIONS) {
            if (player.getPersistentData().m_128441_("MogamiOrig_" + perm)) {
                player.getPersistentData().m_128379_(perm, player.getPersistentData().m_128471_("MogamiOrig_" + perm));
                player.getPersistentData().m_128473_("MogamiOrig_" + perm);
            }
        }

        // Removing the host key ends tickPlayer's work for this player.
        player.getPersistentData().m_128473_("AnomalyHostUUID");
        player.getPersistentData().m_128473_("AnomalyPossessed");
        player.getPersistentData().m_128473_("NeedsPossessionSync");
        player.getPersistentData().m_128473_("AnomalyDespawnTimeout");
        player.getPersistentData().m_128473_("AnomalyPossessionTimer");
        player.getPersistentData().m_128473_("PrePossessionMaxCE");

        int gm = player.getPersistentData().m_128451_("AnomalyPrevGameMode");
        // Falls back to survival when the saved id has no matching game type.
        player.m_143403_(GameType.m_46393_(gm) != null ? GameType.m_46393_(gm) : GameType.SURVIVAL);

        // Tells the client possession ended, with -1 in place of an entity id.
        AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new UpdatePossessionPacket(false, -1, 0, 1200));
        
        if (anomaly != null) {
            player.m_6021_(anomaly.m_20185_(), anomaly.m_20186_(), anomaly.m_20189_());
            if (anomaly instanceof BaseAnomalousEntity bae) {
                bae.setPossessedPlayer(null);
                bae.getPersistentData().m_128379_("HasPossessed", false);
                // Removes the player's contribution from the mob, floored at 1000, and caps
                // current energy to the new max: 5000 minus 2000 gives 3000; 2500 minus 2000 gives
                // 1000, not 500.
                if (oldMaxCe > 0) {
                    double newMaxCe = Math.max(1000.0, bae.getPersistentData().m_128459_("MobCursePowerMAX") - oldMaxCe);
                    bae.getPersistentData().m_128347_("MobCursePowerMAX", newMaxCe);
                    bae.getPersistentData().m_128347_("MobCursePower", Math.min(bae.getPersistentData().m_128459_("MobCursePower"), newMaxCe));
                }
                bae.getPersistentData().m_128473_("HostTechniqueID");
                // Dimple mobs go back to form 0 and the "dimple" texture; one attribute base
                // becomes 150, another 0, and the value from m_21223_ is capped at 150.
                if (bae instanceof DimpleEntity dimple) {
                    dimple.m_20088_().m_135381_(DimpleEntity.DATA_form, 0);
                    dimple.setTexture("dimple");
                    if (dimple.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_) != null) dimple.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(150.0);
                    if (dimple.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_) != null) dimple.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_).m_22100_(0.0);
                    dimple.m_21153_(Math.min(dimple.m_21223_(), 150.0f));
                }
            }
        }
    }
}
