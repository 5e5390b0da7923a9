/*
 * Defines a boss mob that drains health and cursed energy from everything around it. On a lethal
 * hit, instead of dying, it moves into the nearest eligible living entity. The damage override
 * picks the host and starts a 40-count possession countdown. The per-update override then pulls
 * the body toward the host, and when the count ends it either hands a player to PossessionManager,
 * tears the soul out of a transformed GodaMusashiEntity, or marks an ordinary mob as possessed.
 * Persistent-data flags (HasPossessed, MogamiFinalStand, SiphonThreshold, HasSiphoned,
 * MobCursePower) carry state between these methods. A synced GHOUL_PROGRESS float eases toward 1
 * once stored cursed energy reaches 18000.
 */
package net.telnelor.entity.mob;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.api.MobSystem;
import net.api.util.ChantHelper;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.api.IPossessorEntity;
import net.telnelor.client.vfx.PossessionVFX;
import net.telnelor.entity.brain.AIKeijiMogami;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.methodology.SetTagVengefulCursedSpirit;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.PossessionBurstPacket;
import net.telnelor.network.SiphonSyncPacket;
import net.telnelor.network.SoulTearVFXPacket;
import net.telnelor.network.SyncPossessionPacket;
import net.telnelor.possession.PossessionManager;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.SpawnLevel4Procedure;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;
import net.slyrienengine.animator.api.IAnimatedPlayer;
import net.slyrienengine.animator.playback.SAEAnimationController;
import net.slyrienengine.animator.playback.SAEAnimationStack;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class KeijiMogamiEntity extends BaseAnomalousEntity implements IAnimatedPlayer, IAnomalousAura, IPossessorEntity {

    /**
     * Synced float kept between 0 and 1. It is registered at 0 in m_8097_, stepped by 0.05 per
     * update toward its goal on the server, forced to 1 during a final stand, and saved as
     * GhoulProgress.
     */
    public static final EntityDataAccessor<Float> GHOUL_PROGRESS = SynchedEntityData.m_135353_(KeijiMogamiEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Animation layers for the player-style animator. The controller is added as layer 0 only
     * where m_5776_ is true, and the stack is ticked only there in m_6075_. While the stack is
     * active, attackingPredicate stops the attack animation.
     */
    private final SAEAnimationStack sae_animationStack = new SAEAnimationStack();
    private final SAEAnimationController sae_primaryController = new SAEAnimationController();

    /**
     * Spawn-packet constructor: resolves the registered entity type and delegates to the main
     * constructor.
     */
    public KeijiMogamiEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(AnomaliesModEntities.KEIJI_MOGAMI.get(), world);
    }

    public KeijiMogamiEntity(EntityType<KeijiMogamiEntity> type, Level world) {
        super(type, world);
        f_21364_ = 50;
        m_21553_(false);
        m_274367_(0.6f);
        // Layer registration is limited to the m_5776_ side, matching the side that ticks the
        // stack and spawns PossessionVFX.
        if (world.m_5776_()) {
            sae_animationStack.addAnimLayer(0, sae_primaryController); 
        }
    }

    @Override
    protected String getDefaultTexture() { return "keiji_mogami"; }

    @Override
    protected void setupAnomalousStats() {
        MobSystem.setupMobStats(this, 13.0, 200.0);
        // Seeds four starter spirits as compound tags holding only an "id". This list is copied to
        // a host on possession and written out in m_7380_.
        ListTag initialSpirits = new ListTag();
        String[] starterSpirits = {
            "jujutsucraft:cursed_spirit_grade_03",
            "jujutsucraft:cursed_spirit_grade_04",
            "jujutsucraft:cursed_spirit_grade_08",
            "jujutsucraft:cursed_spirit_grade_12"
        };
        for (String id : starterSpirits) {
            CompoundTag spiritData = new CompoundTag();
            spiritData.m_128359_("id", id);
            initialSpirits.add(spiritData);
        }
        this.getPersistentData().m_128365_("MogamiCapturedSpiritsList", initialSpirits);
    }

    /**
     * 0x800000 is also the colour passed to broadcastChant in m_6469_ and returned as the
     * possession VFX colour.
     */
    @Override public int getPrimaryAuraColorHex() { return 0x800000; }
    @Override public int getSecondaryAuraColorHex() { return 0x400000; }
    @Override public String getPossessionChant() { return "chant.anomalies.mogami.possess_player"; }
    @Override public int getPossessionVFXColor() { return 0x800000; }
    @Override public double getBonusMaxCE() { return 3000.0; } 
    @Override public float getPossessionChantVolume() { return 0.8F; }

    @Override public SAEAnimationStack saengine_getAnimationStack() { return sae_animationStack; }
    @Override public SAEAnimationController saengine_getPrimaryController() { return sae_primaryController; }
    
    @Override
    protected void m_8097_() {
        // The parent's synced entries are defined first, then GHOUL_PROGRESS with its 0 default.
        super.m_8097_();
        this.f_19804_.m_135372_(GHOUL_PROGRESS, 0.0f);
    }
    
    /**
     * Empty override, so nothing from the parent implementation runs here; behaviour comes from
     * the brain tasks in getCoreTasks.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        // Keeps the parent's core behaviours and appends AIKeijiMogami as one more.
        return super.getCoreTasks().behaviours(
            new AIKeijiMogami<>() 
        );
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While the possession countdown runs, every hit is refused with false, so the body left
        // at 0.01 health cannot be finished off mid-transfer.
        if (getPossessionTicks() > 0) return false;

        // Lethal damage makes Mogami jump into the nearest eligible host instead of dying
        if (this.m_21223_() - amount <= 0.0f && !getPersistentData().m_128471_("HasPossessed") && !getPersistentData().m_128471_("MogamiFinalStand")) {
            
            // Candidates lie within the bounding box grown by 32 on each side. The filter excludes
            // this entity, entities failing m_6084_, anything flagged as possessed, being
            // possessed or a cursed spirit, players with m_7500_ or m_5833_, and types in either
            // not_living tag. Example: health 10 and a hit of 12 give -2, so the escape runs. It
            // is skipped once HasPossessed or MogamiFinalStand is set.
            List<LivingEntity> potentialHosts = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(32),
                e -> e.m_19879_() != this.m_19879_() && e.m_6084_() 
                  && !e.getPersistentData().m_128471_("MogamiPossessed")
                  && !e.getPersistentData().m_128471_("AnomalyPossessed")
                  && !e.getPersistentData().m_128471_("CursedSpirit")
                  && !e.getPersistentData().m_128471_("VengefulCursedSpirit")
                  && !(e instanceof Player player && (player.m_7500_() || player.m_5833_()))
                  && !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:not_living")))
                  && !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("jujutsucraft:not_living")))
            );

            if (!potentialHosts.isEmpty()) {
                // Picks the candidate with the smallest m_20280_ to this body. The list is
                // non-empty here, so orElse(null) only satisfies the stream API.
                LivingEntity host = potentialHosts.stream().min(Comparator.comparingDouble(e -> e.m_20280_(this))).orElse(null);
                
                if (host != null) {
                    // Set first so a second lethal hit cannot start another transfer. The Musashi
                    // branch and a cancelled possession in m_6075_ clear it again.
                    getPersistentData().m_128379_("HasPossessed", true);

                    // Health is left at 0.01 rather than zero. The m_20331_ flag set here is
                    // cleared by m_6075_ when the countdown ends or is cancelled.
                    m_21153_(0.01f);
                    m_20331_(true); 

                    // The target id and the 40 counts drive the countdown in m_6075_.
                    setPossessionTarget(host.m_19879_());
                    setPossessionTicks(40);

                    // Carries cursed energy, its max and the captured spirit list over to the
                    // host, and resets lastKnownMogamiTier to -1. The list is copied only when the
                    // key holds an NBT list (type 9) and is read as compound elements (type 10).
                    host.getPersistentData().m_128347_("MobCursePower", getPersistentData().m_128459_("MobCursePower"));
                    host.getPersistentData().m_128347_("MobCursePowerMAX", getPersistentData().m_128459_("MobCursePowerMAX"));
                    
                    if (getPersistentData().m_128425_("MogamiCapturedSpiritsList", 9)) {
                        host.getPersistentData().m_128365_("MogamiCapturedSpiritsList", getPersistentData().m_128437_("MogamiCapturedSpiritsList", 10));
                    }
                    host.getPersistentData().m_128405_("lastKnownMogamiTier", -1);

                    // Both branches set IsGettingPossessed. Non-players also get NoAI:1b through a
                    // permission-level-4 command run as the host; m_6075_ later undoes this with
                    // NoAI:0b for ordinary hosts and Musashi.
                    if (host instanceof Player) {
                        host.getPersistentData().m_128379_("IsGettingPossessed", true);
                    } else {
                        host.getPersistentData().m_128379_("IsGettingPossessed", true);
                        if (host.m_20194_() != null) {
                            host.m_20194_().m_129892_().m_230957_(
                                new CommandSourceStack(CommandSource.f_80164_, host.m_20182_(), host.m_20155_(), host.m_9236_() instanceof ServerLevel serverLevel ? serverLevel : null, 4, host.m_7755_().getString(), host.m_5446_(), host.m_20194_(), host), 
                                "data merge entity @s {NoAI:1b}"
                            );
                        }
                    }

                    // Sound and chant are produced only where m_5776_ is false.
                    if (!this.m_9236_().m_5776_()) {
                        this.m_9236_().m_5594_(null, host.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.elder_guardian.curse")), SoundSource.HOSTILE, 2.0F, 0.5F);
                        ChantHelper.broadcastChant(host, "chant.anomalies.mogami.possess", 0x800000, 0.5F);
                    }
                    
                    // Returning false drops the lethal hit entirely, so the parent never applies
                    // it.
                    return false; 
                }
            }
        }

        // Non-lethal hits, repeat escapes and lethal hits with no eligible host all fall through
        // to the parent.
        return super.m_6469_(source, amount);
    }

    @Override
    protected PlayState attackingPredicate(AnimationState<GeoAnimatable> event) {
        // Returns STOP while the player-style stack is active, so the geckolib swing does not play
        // alongside it.
        if (this.saengine_getAnimationStack().isActive()) return PlayState.STOP;
        // A swing starts when m_21324_ reports progress and ends 7 game-time units after
        // lastSwing; a swing started at 100 clears at 107.
        if (this.m_21324_(event.getPartialTick()) > 0f && !swinging) {
            swinging = true;
            lastSwing = this.m_9236_().m_46467_();
        }
        if (swinging && lastSwing + 7L <= this.m_9236_().m_46467_())
            swinging = false;
        // A new clip starts only after the controller has stopped, so a running clip is never cut.
        // While a player is possessed, one of four attacks is picked at random; otherwise
        // punch_right is always used.
        if (swinging && event.getController().getAnimationState() == AnimationController.State.STOPPED) {
            event.getController().forceAnimationReset();
            
            if (this.getPossessedPlayer().isPresent()) {
                String[] attacks = {"punch_right", "punch_left", "kick_right", "kick_left"};
                return event.setAndContinue(RawAnimation.begin().thenPlay(attacks[this.m_217043_().m_188503_(attacks.length)]));
            }
            
            return event.setAndContinue(RawAnimation.begin().thenPlay("punch_right"));
        }
        return PlayState.CONTINUE;
    }

    @Override
    public boolean m_6094_() {
        // During the countdown both this and m_7324_ return before the parent logic, while the
        // body drifts into its host.
        if (getPossessionTicks() > 0) return false;
        return super.m_6094_();
    }

    @Override
    protected void m_7324_(Entity entity) {
        if (getPossessionTicks() > 0) return;
        super.m_7324_(entity);
    }

    @Override
    protected SoundEvent m_7975_(DamageSource ds) { return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt")); }

    @Override
    protected SoundEvent m_5592_() { return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death")); }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
        SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
        // After the parent's spawn setup, SetTagVengefulCursedSpirit runs on this entity, and the
        // parent's result is returned unchanged.
        SetTagVengefulCursedSpirit.execute(world, this);
        return retval;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // Writes the persistent-data keys this class relies on plus the synced ghoul progress;
        // m_7378_ reads the same keys back.
        super.m_7380_(compound);
        compound.m_128405_("SiphonThreshold", getPersistentData().m_128451_("SiphonThreshold"));
        compound.m_128350_("GhoulProgress", this.f_19804_.m_135370_(GHOUL_PROGRESS));
        compound.m_128379_("MogamiFinalStand", getPersistentData().m_128471_("MogamiFinalStand"));
        compound.m_128379_("HasPossessed", getPersistentData().m_128471_("HasPossessed"));
        if (getPersistentData().m_128425_("MogamiCapturedSpiritsList", 9)) {
            compound.m_128365_("MogamiCapturedSpiritsList", getPersistentData().m_128437_("MogamiCapturedSpiritsList", 10));
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is restored only if present. A save lacking SiphonThreshold gets 3 seeded in
        // m_6075_, and a missing GhoulProgress leaves the 0 default.
        if (compound.m_128441_("SiphonThreshold")) getPersistentData().m_128405_("SiphonThreshold", compound.m_128451_("SiphonThreshold"));
        if (compound.m_128441_("GhoulProgress")) this.f_19804_.m_135381_(GHOUL_PROGRESS, compound.m_128457_("GhoulProgress"));
        if (compound.m_128441_("MogamiFinalStand")) getPersistentData().m_128379_("MogamiFinalStand", compound.m_128471_("MogamiFinalStand"));
        if (compound.m_128441_("HasPossessed")) getPersistentData().m_128379_("HasPossessed", compound.m_128471_("HasPossessed"));
        if (compound.m_128425_("MogamiCapturedSpiritsList", 9)) {
            getPersistentData().m_128365_("MogamiCapturedSpiritsList", compound.m_128437_("MogamiCapturedSpiritsList", 10));
        }
    }

    // Drains health and cursed energy from everything living nearby and restores Mogami (or his host) with it
    public void performSiphon() {
        // Victim ids are collected so a single SiphonSyncPacket can name all of them.
        List<Integer> victimIds = new ArrayList<>();
        AABB box = this.m_20191_().m_82400_(30);
        boolean drained = false;

        // Uses the same living filter as the host search but with a radius of 30 and no possession
        // or spirit flag checks. Types in the four ranged_ammo tags are excluded as well.
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, box, e -> 
            e != this && e.m_6084_() && !(e instanceof Player player && (player.m_7500_() || player.m_5833_()))
            && !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:not_living")))
            && !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("jujutsucraft:not_living")))
            && !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:ranged_ammo")))
            && !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("jujutsucraft:ranged_ammo")))
            && !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:ranged_ammo_no_move")))
            && !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("jujutsucraft:ranged_ammo_no_move")))
        )) {
            boolean localDrained = false;
            // Health above 1 is cut to exactly 1, so the drain never kills. A victim at 20 drops
            // to 1; one at 1 or below is untouched. drainHp is only used for this test.
            float drainHp = victim.m_21223_() - 1.0f;
            if (drainHp > 0) {
                victim.m_21153_(1.0f);
                localDrained = true;
            }
            
            double drainedCe = 0;
            // Players lose their whole PlayerCursePower and get a capability sync; an empty pool
            // yields nothing.
            if (victim instanceof Player player) {
                LazyOptional<JujutsucraftModVariables.PlayerVariables> capOpt = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null);
                if (capOpt.isPresent()) {
                    JujutsucraftModVariables.PlayerVariables vars = capOpt.orElse(null);
                    if (vars != null && vars.PlayerCursePower > 0) {
                        drainedCe = vars.PlayerCursePower;
                        vars.PlayerCursePower = 0.0;
                        vars.syncPlayerVariables(player);
                    }
                }
            } else {
                // Non-players yield five times m_21233_ plus any stored MobCursePower, which is
                // then zeroed. For example, 20 and 100 give 200. With a positive m_21233_ this is
                // always above zero, so each such victim counts as drained.
                drainedCe = victim.m_21233_() * 5.0;
                if (victim.getPersistentData().m_128441_("MobCursePower")) {
                    drainedCe += victim.getPersistentData().m_128459_("MobCursePower");
                    victim.getPersistentData().m_128347_("MobCursePower", 0.0);
                }
            }

            if (drainedCe > 0) {
                // While a player is possessed, the energy raises that player's current and max
                // pool and is added to AnomalyAddedCE. Otherwise it raises this mob's own
                // MobCursePower and its max. If m_46003_ finds no possessed player, the energy
                // goes nowhere.
                if (this.getPossessedPlayer().isPresent()) {
                    Player hostPlayer = this.m_9236_().m_46003_(this.getPossessedPlayer().get());
                    if (hostPlayer != null) {
                        double finalDrainedCe = drainedCe;
                        hostPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                            vars.PlayerCursePowerMAX += finalDrainedCe;
                            vars.PlayerCursePower += finalDrainedCe;
                            vars.syncPlayerVariables(hostPlayer);
                        });
                        
                        double addedCE = hostPlayer.getPersistentData().m_128459_("AnomalyAddedCE");
                        hostPlayer.getPersistentData().m_128347_("AnomalyAddedCE", addedCE + finalDrainedCe);
                    }
                } else {
                    double currentCE = getPersistentData().m_128459_("MobCursePower");
                    double currentMaxCE = getPersistentData().m_128459_("MobCursePowerMAX");
                    getPersistentData().m_128347_("MobCursePower", currentCE + drainedCe);
                    getPersistentData().m_128347_("MobCursePowerMAX", currentMaxCE + drainedCe);
                }
                localDrained = true;
            }

            if (localDrained) {
                drained = true;
                victimIds.add(victim.m_19879_());
            }
        }

        // One drained victim is enough to trigger the heal to m_21233_, the packet and the sounds.
        if (drained) {
            this.m_21153_(this.m_21233_());

            if (!victimIds.isEmpty()) {
                int[] vIds = victimIds.stream().mapToInt(i -> i).toArray();
                AnomaliesModNetwork.PACKET_HANDLER.send(
                    PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> this),
                    new SiphonSyncPacket(this.m_19879_(), vIds)
                );
            }

            this.m_9236_().m_5594_(null, this.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.phantom.death")), SoundSource.HOSTILE, 2.0F, 0.5F);
            this.m_9236_().m_5594_(null, this.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.spawn")), SoundSource.HOSTILE, 1.0F, 0.8F);

            // Blight the surrounding sphere of blocks when mob griefing is allowed
            if (this.m_9236_().m_46469_().m_46207_(GameRules.f_46132_)) {
                // Offsets with a squared distance up to 36 are affected. (6,0,0) and (5,3,0) at 34
                // qualify, while (5,3,2) at 38 does not; 13 cubed, or 2197, positions are
                // examined.
                int r = 6; 
                BlockPos center = this.m_20183_();
                
                for (int dx = -r; dx <= r; dx++) {
                    for (int dy = -r; dy <= r; dy++) {
                        for (int dz = -r; dz <= r; dz++) {
                            if (dx*dx + dy*dy + dz*dz <= r*r) {
                                BlockPos bp = center.m_7918_(dx, dy, dz);
                                BlockState state = this.m_9236_().m_8055_(bp);
                                // f_50440_ becomes one of two blocks with even odds from f_19796_.
                                // A matching fluid or f_49990_ becomes f_50016_, with two
                                // particles spawned on a ServerLevel.
                                if (state.m_60713_(Blocks.f_50440_)) {
                                    if (this.f_19796_.m_188501_() < 0.5f) {
                                        this.m_9236_().m_46597_(bp, Blocks.f_50546_.m_49966_());
                                    } else {
                                        this.m_9236_().m_46597_(bp, Blocks.f_50599_.m_49966_());
                                    }
                                } else if (state.m_60819_().m_164512_(Fluids.f_76193_) || state.m_60713_(Blocks.f_49990_)) {
                                    this.m_9236_().m_46597_(bp, Blocks.f_50016_.m_49966_());
                                    if (this.m_9236_() instanceof ServerLevel serverLevel) {
                                        serverLevel.m_8767_(ParticleTypes.f_123755_, bp.m_123341_() + 0.5, bp.m_123342_() + 0.5, bp.m_123343_() + 0.5, 2, 0.2, 0.2, 0.2, 0.05);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void m_6075_() {
        // The parent runs first; then either the possession countdown path or the normal path
        // runs, never both.
        super.m_6075_();

        int possessTicks = getPossessionTicks();
        if (possessTicks > 0) {
            // Velocity is zeroed so only the explicit drift below moves the body.
            this.m_20334_(0, 0, 0); 
            
            int hostId = getPossessionTarget();
            Entity host = this.m_9236_().m_6815_(hostId);
            
            if (host != null) {
                // If the host carries the VengefulCursedSpirit flag and is not GodaMusashiEntity,
                // the server cancels the transfer. It clears HasPossessed so a later lethal hit
                // may try again. The return on both sides skips m_6210_.
                if (host.getPersistentData().m_128471_("VengefulCursedSpirit") && !(host instanceof GodaMusashiEntity)) {
                    if (!this.m_9236_().m_5776_()) {
                        setPossessionTicks(0);
                        setPossessionTarget(-1);
                        this.getPersistentData().m_128379_("HasPossessed", false);
                        this.m_20331_(false);
                    }
                    return;
                }

                // Drift towards the host's centre while the possession charges up
                Vec3 targetPos = host.m_20182_().m_82520_(0, host.m_20206_() / 2, 0);
                // Both positions are taken at mid-height and lerped 15% toward the host, then
                // shifted down by half this body's height. At 10 blocks apart the body moves 1.5,
                // and with a still host the gap shrinks by 15% per update.
                Vec3 currentPos = this.m_20182_().m_82520_(0, this.m_20206_() / 2, 0);
                
                this.m_146884_(currentPos.m_165921_(targetPos, 0.15).m_82492_(0, this.m_20206_() / 2, 0));
                
                if (this.m_9236_().m_5776_()) {
                    PossessionVFX.spawnPossessionActive(this.m_9236_(), this, host, new Color(getPossessionVFXColor()), possessTicks);
                }
            }

            // Only the server decrements, so 40 counts take 40 server updates; the client reads
            // the count to scale the VFX.
            if (!this.m_9236_().m_5776_()) {
                possessTicks--;
                setPossessionTicks(possessTicks);

                if (possessTicks <= 0) {
                    // If the host has vanished, none of the branches run and only m_146870_ is
                    // reached.
                    if (host != null) {
                        // For a player host, PossessionManager takes over when the player is a
                        // ServerPlayer. This body is then healed and reset, and the return skips
                        // m_146870_.
                        if (host instanceof Player player) {
                            if (player instanceof ServerPlayer serverPlayer) {
                                PossessionManager.startPossession(serverPlayer, this);
                            }
                            this.getPersistentData().m_128379_("HasPossessed", true);
                            m_21153_(this.m_21233_()); 
                            setPossessionTicks(0);
                            setPossessionTarget(-1);
                            this.m_20331_(false); 
                            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                                AnomaliesModNetwork.PACKET_HANDLER.send(
                                    PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(this.m_20185_(), this.m_20186_(), this.m_20189_(), 64.0, serverLevel.m_46472_())),
                                    new PossessionBurstPacket(this.m_19879_(), getPossessionVFXColor())
                                );
                            }
                            return;
                        }
                        
                        // A transformed Musashi gets his soul torn back out instead of being taken over
                        else if (host instanceof GodaMusashiEntity musashi && musashi.m_20088_().m_135370_(GodaMusashiEntity.DATA_form) == 1) {
                            // Form 1 reverts to 0 at 10% health, so a 500 max leaves 50, and its
                            // AI is restored. HasPossessed is cleared so Mogami can escape again,
                            // and he heals and gains 10000 MobCursePower toward the 18000 ghoul
                            // mark.
                            musashi.m_20088_().m_135381_(GodaMusashiEntity.DATA_form, 0);
                            musashi.setTexture("goda_musashi"); 
                            musashi.m_21153_(musashi.m_21233_() * 0.1f); 
                            
                            musashi.getPersistentData().m_128379_("MogamiPossessed", false);
                            musashi.getPersistentData().m_128379_("IsGettingPossessed", false);
                            
                            if (musashi.m_20194_() != null) {
                                musashi.m_20194_().m_129892_().m_230957_(
                                    new CommandSourceStack(CommandSource.f_80164_, musashi.m_20182_(), musashi.m_20155_(), musashi.m_9236_() instanceof ServerLevel s ? s : null, 4, musashi.m_7755_().getString(), musashi.m_5446_(), musashi.m_20194_(), musashi), 
                                    "data merge entity @s {NoAI:0b}"
                                );
                            }

                            this.getPersistentData().m_128379_("HasPossessed", false);
                            m_21153_(this.m_21233_());
                            getPersistentData().m_128347_("MobCursePower", getPersistentData().m_128459_("MobCursePower") + 10000.0);
                            setPossessionTicks(0);
                            setPossessionTarget(-1);
                            this.m_20331_(false);

                            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                                AnomaliesModNetwork.PACKET_HANDLER.send(
                                    PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(musashi.m_20185_(), musashi.m_20186_(), musashi.m_20189_(), 64.0, serverLevel.m_46472_())),
                                    new SoulTearVFXPacket(musashi.m_20185_(), musashi.m_20186_() + musashi.m_20206_() / 2, musashi.m_20189_(), true)
                                );
                                serverLevel.m_5594_(null, this.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.death")), SoundSource.HOSTILE, 1.0F, 0.5F);
                            }
                            
                            return; 
                        }

                        else {
                            // An ordinary host keeps MogamiPossessed and gets its AI back. It is
                            // announced to trackers by SyncPossessionPacket and by a burst sent
                            // within 64 blocks.
                            host.getPersistentData().m_128379_("MogamiPossessed", true);
                            host.getPersistentData().m_128379_("IsGettingPossessed", false);
                            
                            if (host.m_20194_() != null) {
                                host.m_20194_().m_129892_().m_230957_(
                                    new CommandSourceStack(CommandSource.f_80164_, host.m_20182_(), host.m_20155_(), host.m_9236_() instanceof ServerLevel s ? s : null, 4, host.m_7755_().getString(), host.m_5446_(), host.m_20194_(), host), 
                                    "data merge entity @s {NoAI:0b}"
                                );
                            }

                            AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> host), new SyncPossessionPacket(host.m_19879_()));

                            AnomaliesModNetwork.PACKET_HANDLER.send(
                                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(host.m_20185_(), host.m_20186_(), host.m_20189_(), 64.0, this.m_9236_().m_46472_())),
                                new PossessionBurstPacket(host.m_19879_(), getPossessionVFXColor())
                            );
                            this.m_9236_().m_5594_(null, host.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.spawn")), SoundSource.HOSTILE, 1.0F, 1.5F);
                        }
                    }
                    
                    // Reached for ordinary hosts and when the host is missing; the player and
                    // Musashi branches return before it.
                    this.m_146870_();
                }
            }
            
            // Runs at the end of the countdown path, as at the end of the normal path.
            this.m_6210_();
            return;
        }

        if (this.m_9236_().m_5776_()) {
            this.saengine_getAnimationStack().tick();
        }
        
        // Seeds the stage counter at 3. It counts 3, 2, 1, and at 0 no stage matches, so at most
        // three health siphons happen.
        if (!getPersistentData().m_128441_("SiphonThreshold")) {
            getPersistentData().m_128405_("SiphonThreshold", 3);
        }

        if (isMaterializing()) {
            // HasSiphoned limits materialising to one siphon, on the server, at summon tick 20.
            if (getSummonTicks() == 20 && !this.m_9236_().m_5776_() && !getPersistentData().m_128471_("HasSiphoned")) {
                getPersistentData().m_128379_("HasSiphoned", true);
                performSiphon();
            }
        } 
        else if (!this.m_9236_().m_5776_() && this.m_5448_() != null) {
            // Only the stage named by the current threshold is tested, so at most one stage fires
            // per update. Example: with 300 max, health 200 gives 0.667 and threshold 3 becomes 2.
            // A siphon that drains anything heals to full, so the next stage then needs a fresh
            // fall below 50%.
            int threshold = getPersistentData().m_128451_("SiphonThreshold");
            float hpRatio = this.m_21223_() / this.m_21233_();
            
            // Siphon once each time health drops below 75%, 50% and 25%
            if ((threshold == 3 && hpRatio < 0.75f) || 
                (threshold == 2 && hpRatio < 0.50f) || 
                (threshold == 1 && hpRatio < 0.25f)) {
                
                getPersistentData().m_128405_("SiphonThreshold", threshold - 1);
                performSiphon();
            }
        }

        if (getPersistentData().m_128471_("MogamiFinalStand")) {
            // A final stand pins progress at 1 on both sides, and the easing below is skipped.
            this.f_19804_.m_135381_(GHOUL_PROGRESS, 1.0f);
        }
        
        if (!this.m_9236_().m_5776_() && !getPersistentData().m_128471_("MogamiFinalStand")) {
            float currentProgress = this.f_19804_.m_135370_(GHOUL_PROGRESS);
            // At 0.05 per server update, progress takes 20 updates to go from 0 to 1 or back.
            // Math.min and Math.max stop it from overshooting either end.
            boolean shouldBeGhoul = getPersistentData().m_128459_("MobCursePower") >= 18000;
            
            float targetProgress = shouldBeGhoul ? 1.0f : 0.0f;
            
            if (currentProgress < targetProgress) {
                this.f_19804_.m_135381_(GHOUL_PROGRESS, Math.min(targetProgress, currentProgress + 0.05f));
            } else if (currentProgress > targetProgress) {
                this.f_19804_.m_135381_(GHOUL_PROGRESS, Math.max(targetProgress, currentProgress - 0.05f));
            }
        }
        
        this.m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions base = super.m_6972_(pose);
        // Scaling by 1.0F returns the parent's dimensions unchanged.
        return base.m_20388_(1.0F); 
    }

    public static void init() {
        // Ground spawns use the MOTION_BLOCKING_NO_LEAVES heightmap and are allowed only when
        // SpawnLevel4Procedure.execute approves for the world.
        SpawnPlacements.m_21754_(AnomaliesModEntities.KEIJI_MOGAMI.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> (SpawnLevel4Procedure.execute(world)));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Mob's attribute builder and overrides eight attributes for registration.
        AttributeSupplier.Builder builder = Mob.m_21552_();
        builder = builder.m_22268_(Attributes.f_22279_, 0.3);
        builder = builder.m_22268_(Attributes.f_22276_, 300);
        builder = builder.m_22268_(Attributes.f_22281_, 6);
        builder = builder.m_22268_(Attributes.f_22284_, 4);
        builder = builder.m_22268_(Attributes.f_22285_, 0);
        builder = builder.m_22268_(Attributes.f_22277_, 64);
        builder = builder.m_22268_(Attributes.f_22278_, 0.5);
        builder = builder.m_22268_(Attributes.f_22282_, 0.5);
        return builder;
    }
}
