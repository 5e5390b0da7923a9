/*
 * Runs each tick for a living DimpleEntity and follows one of several paths. When the persistent
 * "MusashiOwner" UUID resolves to a living entity, the Dimple does one of three things and ends
 * the tick. It starts a 60-tick possession of that owner when the owner is flagged
 * "MogamiPossessed" and no countdown is running. It does nothing while the owner is flagged
 * "DimpleMerging". Otherwise it orbits above the owner and copies the owner's target. Without an
 * owner, a form 0 Dimple with a live target or possessed player is replaced by a stronger form 1
 * puppet, while a form 1 Dimple heals, gets effects from stored host values and casts techniques.
 */
package net.telnelor.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.api.JJCLibraryAPI;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.api.ai.AIUtils;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModGameRules;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.SkillVFXPacket;
import net.telnelor.network.UpdatePossessionPacket;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIDimple<E extends DimpleEntity> extends ExtendedBehaviour<E> {

    public AIDimple() {
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return true;
    }

    @Override
    protected void tick(E entity) {
        if (!entity.m_6084_())
            return;
        ServerLevel world = (ServerLevel) entity.m_9236_();
        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();

        // Placed before every early return, so it runs on every live tick, including owner-driven
        // ticks.
        MobSystem.tickMob(entity);

        // --- 1. PACK LOGIC (Physical Partner) ---
        String ownerUUID = entity.getPersistentData().m_128461_("MusashiOwner");

        // An empty string means no owner, and the UUID lookup is skipped.
        if (!ownerUUID.isEmpty()) {
            Entity ownerEntity = GetEntityFromUUIDProcedure.execute(world, ownerUUID);

            if (ownerEntity instanceof LivingEntity musashi && musashi.m_6084_()) {

                // --- POSSESSION CHECK ---
                // If Master is possessed, force Copycats to possess too.
                if (musashi.getPersistentData().m_128471_("MogamiPossessed")) {
                    // Starts only when POSSESSION_TICKS is zero or below, so a running countdown
                    // is never restarted; the owner's m_19879_ id becomes the possession target.
                    if (entity.m_20088_().m_135370_(DimpleEntity.POSSESSION_TICKS) <= 0) {
                        entity.m_20088_().m_135381_(DimpleEntity.POSSESSION_TARGET, musashi.m_19879_()); // Steal ID
                        entity.m_20088_().m_135381_(DimpleEntity.POSSESSION_TICKS, 60);
                        return; // Stop AI for this tick once possession has been started
                    }
                }

                // MERGE LOGIC CHECK
                boolean isMerging = musashi.getPersistentData().m_128471_("DimpleMerging");
                // Returning here skips the orbit and the target sync, so no velocity is set this
                // tick.
                if (isMerging) {
                    // Do not move while merging
                    return;
                }

                // If no possession logic overrides, just stick to Musashi
                double time = (double) entity.f_19797_ * 0.1; // Speed of orbit
                double orbitRadius = 3.0; // Distance from Musashi
                double targetX = musashi.m_20185_() + Math.cos(time) * orbitRadius;
                double targetZ = musashi.m_20189_() + Math.sin(time) * orbitRadius;
                // The height bob uses half that rate, a period of about 126 ticks, swinging 0.5
                // around owner Y + 2.5.
                double targetY = musashi.m_20186_() + 2.5 + Math.sin(time * 0.5) * 0.5; // Float above head
                Vec3 targetPos = new Vec3(targetX, targetY, targetZ);

                // The move is derived from the orbit point and the Dimple's position, scaled by
                // 0.15, then replaced by m_82541_ of itself when its m_82556_ exceeds 1.0.
                Vec3 move = targetPos.m_82546_(entity.m_20182_()).m_82490_(0.15);
                if (move.m_82556_() > 1.0)
                    move = move.m_82541_();

                entity.m_20256_(move);

                // Sync Combat Target
                LivingEntity musashiTarget = BrainUtils.getTargetOfEntity(musashi);
                // The owner's target is copied every tick even when it is null, so the Dimple
                // loses its target whenever the owner has none.
                BrainUtils.setTargetOfEntity(entity, musashiTarget);

                // Ending here keeps an owned Dimple out of transformation, stats and floating
                // logic.
                return;
            } else {
                // A missing or dead owner clears the field, so later ticks skip the lookup and
                // this tick falls through to the solo logic.
                entity.getPersistentData().m_128359_("MusashiOwner", "");
            }
        }

        LivingEntity target = BrainUtils.getTargetOfEntity(entity);

        // --- PUPPET TRANSFORMATION LOGIC ---
        if (!world.m_5776_()) {
            // Form 0 is the pre-transformation state; only it can spawn a puppet, and only while
            // m_5776_ is false.
            if (entity.m_20088_().m_135370_(DimpleEntity.DATA_form) == 0) {
                // Check if target EXISTS OR if there is a possessed player
                if ((target != null && target.m_6084_()) || entity.getPossessedPlayer().isPresent()) {
                    // If creation returns null, nothing is spawned and the original Dimple carries
                    // on.
                    DimpleEntity puppet = AnomaliesModEntities.DIMPLE.get().m_20615_(world);
                    if (puppet != null) {
                        puppet.getPersistentData().m_128379_("IsMorphSpawn", true);

                        puppet.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                entity.m_146908_(), entity.m_146909_());
                        puppet.m_6518_(world, world.m_6436_(puppet.m_20183_()),
                                net.minecraft.world.entity.MobSpawnType.CONVERSION, null, null);

                        // The puppet starts at form 1, so from its first tick it takes the stage 1
                        // branches and never transforms again.
                        puppet.m_20088_().m_135381_(DimpleEntity.DATA_form, 1);
                        puppet.setTexture("transform_dimple");

                        // Carrying the owner UUID over means a puppet whose owner is alive orbits
                        // that owner instead of fighting alone.
                        puppet.getPersistentData().m_128359_("MusashiOwner",
                                entity.getPersistentData().m_128461_("MusashiOwner"));

                        // friend_num_worker is copied only together with friend_num, when
                        // "friend_num" is present.
                        if (entity.getPersistentData().m_128441_("friend_num")) {
                            puppet.getPersistentData().m_128347_("friend_num",
                                    entity.getPersistentData().m_128459_("friend_num"));
                            puppet.getPersistentData().m_128347_("friend_num_worker",
                                    entity.getPersistentData().m_128459_("friend_num_worker"));
                        }

                        // Possession moves to the puppet. The host player's "AnomalyHostUUID" is
                        // pointed at the puppet's UUID. That player alone receives the puppet id,
                        // the stored possession timer and the possession duration game rule.
                        if (entity.getPossessedPlayer().isPresent()) {
                            puppet.setPossessedPlayer(entity.getPossessedPlayer().get());

                            // Update possession link to point to the new Puppet UUID
                            net.minecraft.world.entity.player.Player host = world
                                    .m_46003_(entity.getPossessedPlayer().get());
                            if (host instanceof net.minecraft.server.level.ServerPlayer sPlayer) {
                                sPlayer.getPersistentData().m_128362_("AnomalyHostUUID", puppet.m_20148_());
                                AnomaliesModNetwork.PACKET_HANDLER.send(
                                        PacketDistributor.PLAYER.with(() -> sPlayer),
                                        new UpdatePossessionPacket(true, puppet.m_19879_(),
                                                sPlayer.getPersistentData().m_128451_(
                                                        "AnomalyPossessionTimer"),
                                                sPlayer.m_284548_().m_46469_().m_46215_(
                                                        AnomaliesModGameRules.RULE_POSSESSION_DURATION)));
                            }
                        }

                        if (target != null) {
                            BrainUtils.setTargetOfEntity(puppet, target);
                        }

                        puppet.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_)
                                .m_22100_(600.0);
                        puppet.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_)
                                .m_22100_(24.0);
                        puppet.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_)
                                .m_22100_(12.0);
                        // Health is set after the three attributes become 600, 24 and 12, so the
                        // puppet starts at the new maximum rather than the old one.
                        puppet.m_21153_(puppet.m_21233_());

                        PermissionsAPI.grantCombatType(puppet);
                        PermissionsAPI.grantJumpingAttack(puppet);
                        PermissionsAPI.grantRunningAttack(puppet);
                        PermissionsAPI.grantSpeedAttack(puppet);
                        PermissionsAPI.grantOverheadAttack(puppet);

                        // The puppet is added to the world before the VFX packet carrying its id
                        // goes to players within 64 blocks of the old position.
                        world.m_7967_(puppet);

                        AnomaliesModNetwork.PACKET_HANDLER.send(
                                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(x, y + 1, z,
                                        64, world.m_46472_())),
                                new SkillVFXPacket(15, new Vec3(x, y + 1, z), Vec3.f_82478_, 1.0f, false,
                                        puppet.m_19879_()));
                        world.m_5594_(null, BlockPos.m_274561_(x, y, z),
                                net.minecraft.sounds.SoundEvents.f_12644_,
                                net.minecraft.sounds.SoundSource.HOSTILE, 1.5f, 0.8f);
                        // The original is removed and the tick ends, so only the puppet remains.
                        entity.m_146870_();
                        return;
                    }
                }
            }
            // --- STAGE 1 REGEN LOGIC ---
            else if (entity.m_20088_().m_135370_(DimpleEntity.DATA_form) == 1) {
                // Check for Target OR Possession
                if ((target != null && target.m_6084_()) || entity.getPossessedPlayer().isPresent()) {
                    // Every 20 ticks (1 second), heal 15 HP
                    if (entity.f_19797_ % 20 == 0) {
                        // On ticks where f_19797_ is a multiple of 20, for example 40 but not 41,
                        // a Dimple below max health heals 15 and sends VFX 17.
                        if (entity.m_21223_() < entity.m_21233_()) {
                            entity.m_5634_(15.0f);
                            AnomaliesModNetwork.PACKET_HANDLER.send(
                                    PacketDistributor.NEAR
                                            .with(() -> new PacketDistributor.TargetPoint(x, y + 1.0,
                                                    z, 64, world.m_46472_())),
                                    new SkillVFXPacket(17, new Vec3(x, y + 1.0, z),
                                            Vec3.f_82478_, 1.0f, false, entity.m_19879_()));
                        }
                    }
                }
            }
        }

        // --- 4. PUPPET STATS (Stage 1) ---
        if (entity.m_20088_().m_135370_(DimpleEntity.DATA_form) == 1) {
            // Only sync with world if Server
            if (!world.m_5776_()) {

                // An active possession adds 2 to the strength amplifier and 1 to the resistance
                // amplifier.
                boolean isActivePossession = entity.getPersistentData().m_128471_("HasPossessed");

                // STRENGTH LOGIC
                int hostStr = entity.getPersistentData().m_128451_("HostStrength");
                // Strength has a floor of 18. HostStrength 10 gives 18, or 20 when possessing, and
                // HostStrength 25 gives 25 or 27.
                int finalStr = Math.max(hostStr, 18);
                if (isActivePossession)
                    finalStr += 2;

                AIUtils.addEffect(entity, MobEffects.f_19600_, 40, finalStr);

                // RESISTANCE LOGIC
                int hostRes = entity.getPersistentData().m_128451_("HostResistance");
                int finalRes = Math.max(hostRes, 3);
                if (isActivePossession)
                    finalRes++;
                // The floor of 3 followed by the cap of 3 makes finalRes 3 whatever the host value
                // or possession state.
                finalRes = Math.min(finalRes, 3);

                // Reapply only when the current amplifier differs
                if (AIUtils.hasEffect(entity, MobEffects.f_19606_)) {
                    // When the current amplifier already matches, the existing effect is left as
                    // it is.
                    if (entity.m_21124_(MobEffects.f_19606_).m_19564_() != finalRes) {
                        AIUtils.removeEffect(entity, MobEffects.f_19606_);
                        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, finalRes);
                    }
                } else {
                    AIUtils.addEffect(entity, MobEffects.f_19606_, 40, finalRes);
                }

                // SPEED & JUMP (Host Only)
                // Speed
                int hostSpeed = entity.getPersistentData().m_128451_("HostSpeed");
                // A missing key or a negative stored value skips the effect.
                if (entity.getPersistentData().m_128441_("HostSpeed") && hostSpeed >= 0)
                    AIUtils.addEffect(entity, MobEffects.f_19596_, 40, hostSpeed + 1);

                // Jump
                int hostJump = entity.getPersistentData().m_128451_("HostJump");
                // Same rule as speed: the key must exist and the value must not be negative, and
                // the amplifier is HostJump + 1.
                if (entity.getPersistentData().m_128441_("HostJump") && hostJump >= 0)
                    AIUtils.addEffect(entity, MobEffects.f_19603_, 40, hostJump + 1);

                // 3. TECHNIQUE SYNC
                if (target != null && target.m_6084_()) {

                    boolean hasHostTech = entity.getPersistentData().m_128441_("HostTechniqueID");
                    // The host technique is cast on every tick that the target is alive,
                    // independent of the skill check below.
                    if (hasHostTech) {
                        // Cast Host's Technique
                        JJCLibraryAPI.executeTechniqueAI(world, x, y, z, entity,
                                entity.getPersistentData().m_128451_("HostTechniqueID"));
                    }

                    if (AIUtils.getDouble(entity, "skill") == 0.0) {
                        // Only while skill is 0, skill 250003 is cast with a 1% chance per tick
                        // when a host technique exists, or 5% without. On a miss without a host
                        // technique, "TriggerJujutsuAttack" is set instead.
                        if (Math.random() < (hasHostTech ? 0.01 : 0.05)) {
                            AIUtils.castSkill(entity, 250003, 100, true);
                        } else if (!hasHostTech) {
                            entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                        }
                    }
                }
            }
        }

        // Floating Logic

        if (entity.m_20184_().f_82480_ < -0.1) {
            if (entity.m_20088_().m_135370_(DimpleEntity.DATA_form) == 0) {
                // Only a form 0 Dimple falling faster than 0.1 is slowed; each tick keeps 80% of
                // the downward speed, so -0.5 becomes -0.4.
                entity.m_20334_(entity.m_20184_().f_82479_, entity.m_20184_().f_82480_ * 0.8, entity.m_20184_().f_82481_);
            }
        }
    }
}
