/*
 * Runs a flying spirit mob with two forms held in one synced integer: form 0 hovers with gravity
 * off, form 1 walks, hits harder and is faster. A lethal hit in form 1 does not kill it; it starts
 * a 40-tick possession of the nearest eligible player instead. During possession, the per-tick
 * update pulls the mob toward its host and counts the timer down. When the timer reaches zero, the
 * mob hands the host to the possession manager, or transforms or restores a Musashi host, or marks
 * any other entity as possessed. The brain task groups, damage handling, hitbox and animation
 * predicates all branch on the form value.
 */
package net.telnelor.entity.mob;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.awt.Color;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.api.ai.behaviour.DynamicTargetSwitchingBehaviour;
import net.api.util.ChantHelper;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.api.IPossessorEntity;
import net.telnelor.client.vfx.PossessionVFX;
import net.telnelor.entity.brain.AIDimple;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.methodology.SetTagVengefulCursedSpirit;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.PossessionBurstPacket;
import net.telnelor.network.SoulTearVFXPacket;
import net.telnelor.network.SyncPossessionPacket;
import net.telnelor.possession.PossessionManager;
import net.telnelor.techniques.psycho_spirit.PsychoSpiritTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.SpawnLevel2Procedure;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;
import net.slyrienengine.animator.api.IAnimatedPlayer;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.FirstApplicableBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.OneRandomBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.custom.attack.AnimatableMeleeAttack;
import net.tslat.smartbrainlib.api.core.behaviour.custom.misc.Idle;
import net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetRandomHoverTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetRandomWalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetWalkTargetToAttackTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.InvalidateAttackTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.SetPlayerLookTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.SetRandomLookTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.TargetOrRetaliate;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;
import net.tslat.smartbrainlib.api.core.sensor.PredicateSensor;
import net.tslat.smartbrainlib.api.core.sensor.custom.GenericAttackTargetSensor;
import net.tslat.smartbrainlib.api.core.sensor.vanilla.HurtBySensor;
import net.tslat.smartbrainlib.api.core.sensor.vanilla.NearbyLivingEntitySensor;
import net.tslat.smartbrainlib.api.core.sensor.vanilla.NearbyPlayersSensor;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class DimpleEntity extends BaseAnomalousEntity implements IAnomalousAura, IPossessorEntity {
   /**
    * Synced form flag, registered in the static block at the end of the class. It starts at 0
    * (hover form); the update loop sets it to 1 while a player is possessed, and loading saved
    * data can also restore 1.
    */
   public static final EntityDataAccessor<Integer> DATA_form;

   @Override
   protected String getDefaultTexture() {
      return "dimple";
   }

   public DimpleEntity(PlayMessages.SpawnEntity packet, Level world) {
      this((EntityType)AnomaliesModEntities.DIMPLE.get(), world);
   }

   public DimpleEntity(EntityType<DimpleEntity> type, Level world) {
      super(type, world);
      // Sets the experience reward to 50, turns loot pickup off and sets the step height to 0.6.
      // Gravity starts off to match the default hover form. The flying move control lets the mob
      // steer in three dimensions.
      this.f_21364_ = 50;
      this.m_21553_(false);
      this.m_274367_(0.6F);
      this.m_20242_(true);
      this.f_21342_ = new FlyingMoveControl(this, 10, true);
   }

   @Override
   protected void setupAnomalousStats() {
      // Registers the mob's stats with the shared mob system under the psycho-spirit technique. It
      // also grants soul perception and tags the mob as a vengeful cursed spirit. The tick loop
      // reads the vengeful tag on other entities to refuse them as hosts.
      MobSystem.setupMobStats(this, 10.0, 150.0, PsychoSpiritTechnique.TECHNIQUE_ID);
      PermissionsAPI.grantSoulPerception(this);
      this.getPersistentData().m_128379_("VengefulCursedSpirit", true);
      this.getPersistentData().m_128379_("CursedSpirit", true);
   }

   @Override
   public int getPrimaryAuraColorHex() {
      // This value matches the possession VFX colour and the colour passed with the chant when the
      // mob dies into a possession.
      return 5635925;
   }

   @Override
   public int getSecondaryAuraColorHex() {
      return 2271778;
   }

   @Override
   public String getPossessionChant() {
      return "chant.anomalies.dimple.possess_player";
   }

   @Override
   public int getPossessionVFXColor() {
      return 5635925;
   }

   @Override
   public double getBonusMaxCE() {
      // This bonus is returned from the possessor interface to code that is not defined here;
      // nothing in this class reads it.
      return 2500.0;
   }

   @Override
   public float getPossessionChantVolume() {
      return 1.2F;
   }

   @Override
   protected void m_8097_() {
      super.m_8097_();
      // The form must be registered here with default 0 before any read. Each predicate and tick
      // check reads it through the synced data.
      this.f_19804_.m_135372_(DATA_form, 0);
   }

   /**
    * Empty override, so no goals are registered here. Movement and combat come from the sensors
    * and brain task groups below.
    */
   protected void m_8099_() {
   }

   @Override
   protected PathNavigation m_6037_(Level world) {
      // Flying navigation, so paths are not bound to the ground. The three flags tune which routes
      // the navigator accepts.
      FlyingPathNavigation nav = new FlyingPathNavigation(this, world);
      nav.m_26440_(false);
      nav.m_7008_(true);
      nav.m_26443_(true);
      return nav;
   }

   @Override
   public List<? extends ExtendedSensor<? extends BaseAnomalousEntity>> getSensors() {
      // Supplies nearby players, nearby living entities, an attack-target candidate and the last
      // attacker. TargetOrRetaliate and the fight tasks read these memories.
      return ObjectArrayList.of(new PredicateSensor[]{new NearbyPlayersSensor(), new NearbyLivingEntitySensor(), new GenericAttackTargetSensor(), new HurtBySensor()});
   }

   @Override
   public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
      // Keeps the parent's core tasks and adds the mob-specific AIDimple behaviour on top.
      return super.getCoreTasks().behaviours(new Behavior[]{new AIDimple()});
   }

   @Override
   public BrainActivityGroup<? extends BaseAnomalousEntity> getIdleTasks() {
      // The first look behaviour that applies wins: acquire or retaliate against a target, else
      // look at a player, else look randomly. Alongside it, one random wander option runs each
      // time. Ground walking only starts in form 1 and hovering only in form 0. Idle runs for a
      // random 30 to 60 ticks.
      return BrainActivityGroup.idleTasks(new Behavior[]{new FirstApplicableBehaviour(new ExtendedBehaviour[]{(ExtendedBehaviour)(new TargetOrRetaliate()), (ExtendedBehaviour)(new SetPlayerLookTarget()), (ExtendedBehaviour)(new SetRandomLookTarget())}), new OneRandomBehaviour(new ExtendedBehaviour[]{((new SetRandomWalkTarget<DimpleEntity>()).speedModifier(1.2F)).startCondition((entity) -> {
               return entity.m_20088_().m_135370_(DATA_form) == 1;
            }), ((new SetRandomHoverTarget<DimpleEntity>()).speedModifier(1.2F)).startCondition((entity) -> {
               return entity.m_20088_().m_135370_(DATA_form) == 0;
            }), (new Idle<DimpleEntity>()).runFor((entity) -> {
               return entity.m_217043_().m_216332_(30, 60);
            })})});
   }

   @Override
   public BrainActivityGroup<? extends BaseAnomalousEntity> getFightTasks() {
      // Drops invalid targets, lets the target switch, then closes in and attacks. Form 1
      // approaches at 1.5 times speed and attacks every 15 ticks. Form 0 approaches at 1.2 and
      // attacks every 30 ticks, so form 1 attacks twice as often.
      return BrainActivityGroup.fightTasks(new Behavior[]{new InvalidateAttackTarget(), new DynamicTargetSwitchingBehaviour(), (new SetWalkTargetToAttackTarget<DimpleEntity>()).speedMod((owner, target) -> {
               return owner.m_20088_().m_135370_(DATA_form) == 1 ? 1.5F : 1.2F;
            }), (new AnimatableMeleeAttack<DimpleEntity>(0)).attackInterval((owner) -> {
               return owner.m_20088_().m_135370_(DATA_form) == 1 ? 15 : 30;
            })});
   }

   public MobType m_6336_() {
      return MobType.f_21640_;
   }

   /**
    * Damage handler. Order matters: it first checks for an ongoing possession, then for a
    * lethal-hit possession, then for owner protection. Only after these does it pass the hit to
    * normal damage.
    */
   public boolean m_6469_(DamageSource source, float amount) {
      // While a possession countdown runs, all damage is refused, so the transfer cannot be
      // interrupted.
      if (this.getPossessionTicks() > 0) {
         return false;
      } else {
         // Triggers only on a hit that would bring health to zero or below, only once
         // (HasPossessed), and only in form 1. Example: with 50 health, a 60-damage hit gives 50 -
         // 60 = -10 ≤ 0, so it qualifies.
         if (this.m_21223_() - amount <= 0.0F && !this.getPersistentData().m_128471_("HasPossessed") && this.m_20088_().m_135370_(DATA_form) == 1) {
            // Candidate hosts are players inside the hitbox grown by 32 blocks on every side. They
            // must be alive, not in creative or spectator mode, and not already flagged as
            // possessed.
            List<Player> potentialHosts = (List)this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(32.0), (e) -> {
               return e.m_6084_() && !e.m_7500_() && !e.m_5833_() && !e.getPersistentData().m_128471_("AnomalyPossessed");
            });
            if (!potentialHosts.isEmpty()) {
               // Picks the nearest candidate by squared distance. Squared distance gives the same
               // order as true distance without a square root.
               Player host = potentialHosts.stream().min(Comparator.comparingDouble((Player e) -> {
                  return e.m_20280_(this);
               })).orElse(null);
               if (host != null) {
                  // The mob survives on a sliver of health and becomes invulnerable. It then
                  // stores the host id and starts the 40-tick countdown that the update loop
                  // consumes. HasPossessed is set first so a second lethal hit cannot start
                  // another possession.
                  this.getPersistentData().m_128379_("HasPossessed", true);
                  this.m_21153_(0.01F);
                  this.m_20331_(true);
                  this.setPossessionTarget(host.m_19879_());
                  this.setPossessionTicks(40);
                  host.getPersistentData().m_128379_("IsGettingPossessed", true);
                  // The sound and chant are only emitted on the server side. Returning false means
                  // the fatal damage is never applied.
                  if (!this.m_9236_().m_5776_()) {
                     this.m_9236_().m_5594_(null, host.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.elder_guardian.curse")), SoundSource.HOSTILE, 2.0F, 0.5F);
                     ChantHelper.broadcastChant(host, "chant.anomalies.dimple.possess_player", 5635925, 1.2F);
                  }

                  return false;
               }
            }
         }

         // While MusashiOwner holds a non-empty value, the mob ignores all damage except the two
         // listed damage types.
         if (this.getPersistentData().m_128441_("MusashiOwner") && !this.getPersistentData().m_128461_("MusashiOwner").isEmpty() && !source.m_276093_(DamageTypes.f_268724_) && !source.m_276093_(DamageTypes.f_286979_)) {
            return false;
         } else {
            return super.m_6469_(source, amount);
         }
      }
   }

   public boolean m_6094_() {
      // The mob cannot be pushed during possession, so the pull toward the host is not disturbed
      // by collisions.
      return this.getPossessionTicks() > 0 ? false : super.m_6094_();
   }

   protected void m_7324_(Entity entity) {
      // Skips pushing other entities while possessing, for the same reason.
      if (this.getPossessionTicks() > 0) {
      } else {
         super.m_7324_(entity);
      }
   }

   protected SoundEvent m_7975_(DamageSource source) {
      return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
   }

   protected SoundEvent m_5592_() {
      return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
   }

   @Nullable
   public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
      SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
      // Runs the vengeful-cursed-spirit tagging procedure after the normal spawn setup. The
      // parent's spawn data is still returned.
      SetTagVengefulCursedSpirit.execute(world, this);
      return retval;
   }

   public void m_7380_(CompoundTag compound) {
      super.m_7380_(compound);
      // Persists the owner name and the form. Without the form, the mob would reload in hover
      // form.
      compound.m_128359_("MusashiOwner", this.getPersistentData().m_128461_("MusashiOwner"));
      compound.m_128405_("Dataform", this.f_19804_.m_135370_(DATA_form));
   }

   public void m_7378_(CompoundTag compound) {
      super.m_7378_(compound);
      if (compound.m_128441_("MusashiOwner")) {
         this.getPersistentData().m_128359_("MusashiOwner", compound.m_128461_("MusashiOwner"));
      }

      // Restores the form. If it is 1, it also reapplies 600 max health and 24 attack damage so
      // the reloaded mob matches the strong form.
      if (compound.m_128441_("Dataform")) {
         this.f_19804_.m_135381_(DATA_form, compound.m_128451_("Dataform"));
         if (this.f_19804_.m_135370_(DATA_form) == 1) {
            this.m_21051_(Attributes.f_22276_).m_22100_(600.0);
            this.m_21051_(Attributes.f_22281_).m_22100_(24.0);
         }
      }

   }

   /**
    * Per-tick update: it syncs the form while a player is possessed, matches gravity to the form,
    * then runs the possession countdown.
    */
   public void m_6075_() {
      super.m_6075_();
      // While a player is held, the mob forces form 1. Max health becomes the host's recorded max
      // health plus 300, but never below 600. For example, HostOriginalMaxHP 20 gives max(600,
      // 320) = 600, and 400 gives 700. Without a record, the default of 300 gives 600.
      if (this.getPossessedPlayer().isPresent()) {
         this.m_20088_().m_135381_(DATA_form, 1);
         double baseHp = this.getPersistentData().m_128441_("HostOriginalMaxHP") ? this.getPersistentData().m_128459_("HostOriginalMaxHP") : 300.0;
         this.m_21051_(Attributes.f_22276_).m_22100_(Math.max(600.0, baseHp + 300.0));
         this.m_21051_(Attributes.f_22281_).m_22100_(24.0);
      }

      // Form 1 turns gravity on and form 0 turns it off. The flag is only flipped when it differs,
      // so each tick leaves an already-correct state alone.
      if (this.m_20088_().m_135370_(DATA_form) == 1) {
         if (this.m_20068_()) {
            this.m_20242_(false);
         }
      } else if (!this.m_20068_()) {
         this.m_20242_(true);
      }

      int possessTicks = this.getPossessionTicks();
      if (possessTicks > 0) {
         // The mob's own velocity is zeroed so that its position is driven only by the
         // interpolation below.
         this.m_20334_(0.0, 0.0, 0.0);
         int hostId = this.getPossessionTarget();
         Entity host = this.m_9236_().m_6815_(hostId);
         if (host != null) {
            // A host tagged as a vengeful cursed spirit, unless it is a Musashi, cancels the
            // possession. The server clears the timer and target. The early return also skips the
            // dimension refresh for this tick.
            if (host.getPersistentData().m_128471_("VengefulCursedSpirit") && !(host instanceof GodaMusashiEntity)) {
               if (!this.m_9236_().m_5776_()) {
                  this.setPossessionTicks(0);
                  this.setPossessionTarget(-1);
               }

               return;
            }

            // Moves 15% of the remaining gap between the two body centres each tick. For example,
            // a 10-block gap becomes 8.5, then about 7.2. The half-height offsets are added and
            // removed so that centres, not feet, line up.
            Vec3 targetPos = host.m_20182_().m_82520_(0.0, (double)(host.m_20206_() / 2.0F), 0.0);
            Vec3 currentPos = this.m_20182_().m_82520_(0.0, (double)(this.m_20206_() / 2.0F), 0.0);
            this.m_146884_(currentPos.m_165921_(targetPos, 0.15).m_82492_(0.0, (double)(this.m_20206_() / 2.0F), 0.0));
            if (this.m_9236_().m_5776_()) {
               // Only the client spawns particles, and their intensity follows the remaining tick
               // count.
               PossessionVFX.spawnPossessionActive(this.m_9236_(), this, host, new Color(this.getPossessionVFXColor()), possessTicks);
            }
         }

         // Only the server decrements and applies the outcome. Clients see the timer through the
         // synced getter.
         if (!this.m_9236_().m_5776_()) {
            --possessTicks;
            this.setPossessionTicks(possessTicks);
            if (possessTicks <= 0) {
               if (host != null) {
                  // Player host: the possession manager takes over, but only for a server-side
                  // player. The mob restores full health and clears the possession state. It
                  // broadcasts a burst to clients within 64 blocks and returns without being
                  // removed.
                  if (host instanceof Player) {
                     Player p = (Player)host;
                     if (p instanceof ServerPlayer) {
                        ServerPlayer sp = (ServerPlayer)p;
                        PossessionManager.startPossession(sp, this);
                     }

                     this.getPersistentData().m_128379_("HasPossessed", true);
                     this.m_21153_(this.m_21233_());
                     this.setPossessionTicks(0);
                     this.setPossessionTarget(-1);
                     this.m_20331_(false);
                     if (this.m_9236_() instanceof ServerLevel) {
                        ServerLevel sl = (ServerLevel)this.m_9236_();
                        AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> {
                           return new PacketDistributor.TargetPoint(this.m_20185_(), this.m_20186_(), this.m_20189_(), 64.0, sl.m_46472_());
                        }), new PossessionBurstPacket(this.m_19879_(), this.getPossessionVFXColor()));
                     }

                     return;
                  }

                  // Musashi host: the result depends on the Musashi's own form. Form 1 is reverted
                  // and the mob survives; form 0 is merged into and the mob is removed.
                  if (host instanceof GodaMusashiEntity) {
                     GodaMusashiEntity _musashi = (GodaMusashiEntity)host;
                     // The Musashi drops back to form 0 with its base texture at 10% of its max
                     // health, and its possession flags are cleared. An elevated command then
                     // turns its AI back on.
                     if (_musashi.m_20088_().m_135370_(GodaMusashiEntity.DATA_form) == 1) {
                        _musashi.m_20088_().m_135381_(GodaMusashiEntity.DATA_form, 0);
                        _musashi.setTexture("goda_musashi");
                        _musashi.m_21153_(_musashi.m_21233_() * 0.1F);
                        _musashi.getPersistentData().m_128379_("MogamiPossessed", false);
                        _musashi.getPersistentData().m_128379_("IsGettingPossessed", false);
                        if (_musashi.m_20194_() != null) {
                           _musashi.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, _musashi.m_20182_(), _musashi.m_20155_(), _musashi.m_9236_() instanceof ServerLevel ? (ServerLevel)_musashi.m_9236_() : null, 4, _musashi.m_7755_().getString(), _musashi.m_5446_(), _musashi.m_20194_(), _musashi), "data merge entity @s {NoAI:0b}");
                        }

                        // The mob itself survives: it resets HasPossessed so it can possess again,
                        // heals fully and gains 10000 MobCursePower. A soul-tear effect and a
                        // death sound play at the Musashi.
                        this.getPersistentData().m_128379_("HasPossessed", false);
                        this.m_21153_(this.m_21233_());
                        this.getPersistentData().m_128347_("MobCursePower", this.getPersistentData().m_128459_("MobCursePower") + 10000.0);
                        this.setPossessionTicks(0);
                        this.setPossessionTarget(-1);
                        this.m_20331_(false);
                        if (this.m_9236_() instanceof ServerLevel) {
                           ServerLevel sl = (ServerLevel)this.m_9236_();
                           AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> {
                              return new PacketDistributor.TargetPoint(_musashi.m_20185_(), _musashi.m_20186_(), _musashi.m_20189_(), 64.0, sl.m_46472_());
                           }), new SoulTearVFXPacket(_musashi.m_20185_(), _musashi.m_20186_() + (double)(_musashi.m_20206_() / 2.0F), _musashi.m_20189_(), true));
                           sl.m_5594_(null, this.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.death")), SoundSource.HOSTILE, 1.0F, 0.5F);
                        }

                        return;
                     }

                     // Form 0 Musashi becomes form 1 with the merged texture. It gets 300 max
                     // health and 30 attack damage, each only if that attribute exists, then heals
                     // to the new maximum. Its AI is re-enabled before the mob removes itself.
                     if (_musashi.m_20088_().m_135370_(GodaMusashiEntity.DATA_form) == 0) {
                        _musashi.m_20088_().m_135381_(GodaMusashiEntity.DATA_form, 1);
                        _musashi.setTexture("goda_musashi_dimple");
                        _musashi.getPersistentData().m_128379_("DimpleMerging", false);
                        _musashi.getPersistentData().m_128379_("MogamiPossessed", false);
                        _musashi.getPersistentData().m_128379_("IsGettingPossessed", false);
                        if (_musashi.m_21051_(Attributes.f_22276_) != null) {
                           _musashi.m_21051_(Attributes.f_22276_).m_22100_(300.0);
                        }

                        if (_musashi.m_21051_(Attributes.f_22281_) != null) {
                           _musashi.m_21051_(Attributes.f_22281_).m_22100_(30.0);
                        }

                        _musashi.m_21153_(_musashi.m_21233_());
                        if (_musashi.m_20194_() != null) {
                           _musashi.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, _musashi.m_20182_(), _musashi.m_20155_(), _musashi.m_9236_() instanceof ServerLevel ? (ServerLevel)_musashi.m_9236_() : null, 4, _musashi.m_7755_().getString(), _musashi.m_5446_(), _musashi.m_20194_(), _musashi), "data merge entity @s {NoAI:0b}");
                        }

                        if (this.m_9236_() instanceof ServerLevel) {
                           ServerLevel sl = (ServerLevel)this.m_9236_();
                           AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> {
                              return new PacketDistributor.TargetPoint(_musashi.m_20185_(), _musashi.m_20186_(), _musashi.m_20189_(), 64.0, sl.m_46472_());
                           }), new PossessionBurstPacket(_musashi.m_19879_(), this.getPossessionVFXColor()));
                           sl.m_5594_(null, this.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.spawn")), SoundSource.HOSTILE, 1.0F, 1.2F);
                        }

                        this.m_146870_();
                        return;
                     }
                  } else {
                     // Any other host is marked as possessed and has its AI re-enabled. The mark
                     // is synced to every client tracking it, along with a burst and a sound. The
                     // mob is then removed below.
                     host.getPersistentData().m_128379_("MogamiPossessed", true);
                     host.getPersistentData().m_128379_("IsGettingPossessed", false);
                     if (host.m_20194_() != null) {
                        host.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, host.m_20182_(), host.m_20155_(), host.m_9236_() instanceof ServerLevel ? (ServerLevel)host.m_9236_() : null, 4, host.m_7755_().getString(), host.m_5446_(), host.m_20194_(), host), "data merge entity @s {NoAI:0b}");
                     }

                     AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                        return host;
                     }), new SyncPossessionPacket(host.m_19879_()));
                     AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> {
                        return new PacketDistributor.TargetPoint(host.m_20185_(), host.m_20186_(), host.m_20189_(), 64.0, this.m_9236_().m_46472_());
                     }), new PossessionBurstPacket(host.m_19879_(), this.getPossessionVFXColor()));
                     this.m_9236_().m_5594_(null, host.m_20183_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.spawn")), SoundSource.HOSTILE, 1.0F, 1.5F);
                  }
               }

               // Reached when the host is absent at zero ticks, after a non-player, non-Musashi
               // possession, or when a Musashi is in neither form 0 nor form 1.
               this.m_146870_();
            }
         }

         // Dimensions are refreshed on both branches so that changes in form or possession state
         // resize the hitbox.
         this.m_6210_();
      } else {
         this.m_6210_();
      }
   }

   public EntityDimensions m_6972_(Pose pose) {
      // Form 1 uses a player-sized box (0.6 by 1.8) while it holds a player, otherwise a large 1.2
      // by 3.2 box. Form 0 keeps the parent's size, since scaling by 1.0 leaves it unchanged.
      if (this.f_19804_.m_135370_(DATA_form) == 1) {
         return this.getPossessedPlayer().isPresent() ? EntityDimensions.m_20395_(0.6F, 1.8F) : EntityDimensions.m_20395_(1.2F, 3.2F);
      } else {
         return super.m_6972_(pose).m_20388_(1.0F);
      }
   }

   /**
    * Three controllers, each ticking every game tick, handle movement, attacks and
    * procedure-driven animations separately.
    */
   public void registerControllers(AnimatableManager.ControllerRegistrar data) {
      data.add(new AnimationController[]{new AnimationController(this, "movement", 1, this::movementPredicate)});
      data.add(new AnimationController[]{new AnimationController(this, "attacking", 1, this::attackingPredicate)});
      data.add(new AnimationController[]{new AnimationController(this, "procedure", 1, this::procedurePredicate)});
   }

   protected PlayState movementPredicate(AnimationState<GeoAnimatable> event) {
      // Any active player animation stack overrides these animations. Spawn and death take
      // priority over the form-based choice.
      if (this instanceof IAnimatedPlayer && ((IAnimatedPlayer)this).saengine_getAnimationStack().isActive()) {
         return PlayState.STOP;
      } else if (this.isMaterializing()) {
         return event.setAndContinue(RawAnimation.begin().thenPlay("spawn"));
      } else if (this.m_21224_()) {
         return event.setAndContinue(RawAnimation.begin().thenPlay("death"));
      } else if (this.m_20088_().m_135370_(DATA_form) == 1) {
         // In form 1, a running procedure animation (anything but "empty") pauses the movement
         // controller.
         if (!this.animationprocedure.equals("empty")) {
            return PlayState.STOP;
         } else {
            // The mob counts as moving if the event reports it or if the limb swing falls outside
            // plus or minus 0.15.
            boolean isMoving = event.isMoving() || !(event.getLimbSwingAmount() > -0.15F) || !(event.getLimbSwingAmount() < 0.15F);
            // If it is moving but neither aggressive nor sprinting, it swims in water and walks
            // otherwise. If it is not moving, blocking, under the guard effect or using an item
            // selects the guard loop. Otherwise it flies off the ground and out of water, and
            // sprints or idles on the ground.
            if (isMoving && !this.m_5912_() && !this.m_20142_()) {
               return this.m_20069_() ? event.setAndContinue(RawAnimation.begin().thenLoop("swim_butterfly")) : event.setAndContinue(RawAnimation.begin().thenLoop("walk"));
            } else if (!this.m_21254_() && !this.m_21023_(JujutsucraftModMobEffects.GUARD.get()) && !this.m_6117_()) {
               if (!this.m_20096_() && !this.m_20069_()) {
                  return event.setAndContinue(RawAnimation.begin().thenLoop("fly"));
               } else if (this.m_20142_()) {
                  return event.setAndContinue(RawAnimation.begin().thenLoop("sprint"));
               } else {
                  return this.m_5912_() && isMoving ? event.setAndContinue(RawAnimation.begin().thenLoop("sprint")) : event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
               }
            } else {
               return event.setAndContinue(RawAnimation.begin().thenLoop("guard"));
            }
         }
      } else {
         return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
      }
   }

   protected PlayState attackingPredicate(AnimationState<GeoAnimatable> event) {
      if (this instanceof IAnimatedPlayer && ((IAnimatedPlayer)this).saengine_getAnimationStack().isActive()) {
         return PlayState.STOP;
      } else if (this.m_20088_().m_135370_(DATA_form) == 0) {
         return PlayState.STOP;
      } else {
         // A swing opens a 7-game-tick window: it starts when the attack progress turns positive
         // and ends once 7 ticks have passed since it started.
         if (this.m_21324_(event.getPartialTick()) > 0.0F && !this.swinging) {
            this.swinging = true;
            this.lastSwing = this.m_9236_().m_46467_();
         }

         if (this.swinging && this.lastSwing + 7L <= this.m_9236_().m_46467_()) {
            this.swinging = false;
         }

         // A new attack only starts once the previous clip has stopped. It is chosen uniformly
         // from the seven names, so each has a 1 in 7 chance.
         if (this.swinging && event.getController().getAnimationState().equals(AnimationController.State.STOPPED)) {
            event.getController().forceAnimationReset();
            String[] attacks = new String[]{"punch_right", "punch_left", "kick_right", "kick_left", "blade_slash_right", "blade_slash_left", "hammer_smash"};
            return event.setAndContinue(RawAnimation.begin().thenPlay(attacks[this.m_217043_().m_188503_(attacks.length)]));
         } else {
            return PlayState.CONTINUE;
         }
      }
   }

   public static void init() {
      // Natural spawns are placed on the ground at the heightmap that ignores leaves. Whether a
      // spawn is allowed is left entirely to the shared level-2 spawn procedure.
      SpawnPlacements.m_21754_((EntityType)AnomaliesModEntities.DIMPLE.get(), SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> {
         int x = pos.m_123341_();
         int y = pos.m_123342_();
         int z = pos.m_123343_();
         return SpawnLevel2Procedure.execute(world);
      });
   }

   public static AttributeSupplier.Builder createAttributes() {
      // Base values before the stat setup: 0.3 move speed, 0.4 flying speed, 4 attack damage, 5
      // armor, 64-block follow range and 0.5 knockback resistance. Form 1 later raises attack
      // damage to 24.
      AttributeSupplier.Builder builder = Mob.m_21552_();
      builder = builder.m_22268_(Attributes.f_22279_, 0.3);
      builder = builder.m_22268_(Attributes.f_22280_, 0.4);
      builder = builder.m_22268_(Attributes.f_22281_, 4.0);
      builder = builder.m_22268_(Attributes.f_22284_, 5.0);
      builder = builder.m_22268_(Attributes.f_22277_, (double)64.0F);
      builder = builder.m_22268_(Attributes.f_22278_, 0.5);
      return builder;
   }

   static {
      // The synced key is created once, at class load, for the integer form value.
      DATA_form = SynchedEntityData.m_135353_(DimpleEntity.class, EntityDataSerializers.f_135028_);
   }
}
