/*
 * A projectile that shows one weapon item, waits through a preparation period and then flies at a
 * target, with GeckoLib animations and a trail for rendering. When a player shoots it, the
 * constructor takes one weapon from that player's Babylon vault; otherwise it picks from a fixed
 * pool of four items. Removal on the server puts vault weapons back. Ticking and block and entity
 * hits are all handed to AIBabylonWeapon, which gets the public counters and flags declared here.
 * The static helpers spawnWeapons and spawnWeaponsAround place batches of these entities and give
 * each a slow initial push.
 */
package net.syraria.entity.skill;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.syraria.entity.skillai.AIBabylonWeapon;
import net.syraria.init.Entities;
import net.syraria.init.Items;
import net.syraria.util.BabylonVaultStorage;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.PlaySaeAnimationPacket;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import team.lodestar.lodestone.systems.rendering.trail.TrailPointBuilder;

public class BabylonWeaponEntity extends Projectile implements GeoEntity {
    /**
     * Synced values that clients read for rendering. SHOOT_TIME is the preparation length in ticks
     * that preparationState divides by, and DESPAWN and PREPARING choose the animation. GROUND
     * carries the grounded block position to clients.
     */
    public static final EntityDataAccessor<ItemStack> WEAPON_STACK = SynchedEntityData.m_135353_(BabylonWeaponEntity.class, EntityDataSerializers.f_135033_);
    public static final EntityDataAccessor<Integer> SHOOT_TIME = SynchedEntityData.m_135353_(BabylonWeaponEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Boolean> PREPARING = SynchedEntityData.m_135353_(BabylonWeaponEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> DESPAWN = SynchedEntityData.m_135353_(BabylonWeaponEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<BlockPos> GROUND = SynchedEntityData.m_135353_(BabylonWeaponEntity.class, EntityDataSerializers.f_135038_);
    public static final EntityDataAccessor<Boolean> EA_SUMMON = SynchedEntityData.m_135353_(BabylonWeaponEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> PULLING = SynchedEntityData.m_135353_(BabylonWeaponEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Fallback weapon list shared by every instance. It is built lazily, the first time a weapon
     * can't come from a vault.
     */
    private static List<Item> WEAPON_POOL = null;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * A value from 0 to 999 picked in each constructor. It is neither saved nor synced, so the
     * server and each client usually hold different values.
     */
    public final int renderRand;
    public TrailPointBuilder trailPointBuilder;
    public LivingEntity target;
    public Vec3 fixedTargetPos = null;
    public int preparationTick;
    public int despawnTimer;
    public boolean inGround;
    public int ticksInGround;
    /**
     * Starts at 300. Nothing in this class reads or changes it.
     */
    public int eaTimer = 300;
    public int pullTimer;

    /**
     * Constructor without a shooter. No weapon is assigned, so WEAPON_STACK keeps the empty
     * default and SHOOT_TIME stays at 20.
     */
    public BabylonWeaponEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.renderRand = this.f_19796_.m_188503_(1000);
        this.trailPointBuilder = TrailPointBuilder.create(12);
    }

    /**
     * Copies the owner's identity and tags from the shooter. NameRanged and friend_num are created
     * on the shooter only while they read 0.0, so every later weapon from the same shooter copies
     * the same two values.
     */
    public BabylonWeaponEntity(Level level, LivingEntity shooter) {
        super(Entities.BABYLON_WEAPON.get(), level);
        this.m_5602_(shooter);
        this.getPersistentData().m_128359_("OWNER_UUID", shooter.m_20149_());
        if (shooter.getPersistentData().m_128459_("NameRanged") == 0.0) {
            shooter.getPersistentData().m_128347_("NameRanged", Math.random());
        }
        if (shooter.getPersistentData().m_128459_("friend_num") == 0.0) {
            shooter.getPersistentData().m_128347_("friend_num", Math.random());
        }
        this.getPersistentData().m_128347_("NameRanged_ranged", shooter.getPersistentData().m_128459_("NameRanged"));
        this.getPersistentData().m_128347_("friend_num", shooter.getPersistentData().m_128459_("friend_num"));
        this.getPersistentData().m_128379_("jjkChara", true);
        // A shooter that is not a Player but carries the Player tag still marks the weapon as a
        // player's.
        if (shooter instanceof Player || shooter.getPersistentData().m_128471_("Player")) {
            this.getPersistentData().m_128379_("Player", true);
            this.getPersistentData().m_128359_("PlayerName", shooter.m_5446_().getString());
        }
        this.getPersistentData().m_128347_("skill", shooter.getPersistentData().m_128459_("skill"));
        this.getPersistentData().m_128347_("COOLDOWN_TICKS", shooter.getPersistentData().m_128459_("COOLDOWN_TICKS"));
        this.renderRand = this.f_19796_.m_188503_(1000);
        this.trailPointBuilder = TrailPointBuilder.create(12);
        // Preparation time is random: nextInt(15) yields 0 to 14, so SHOOT_TIME falls between 15
        // and 29 ticks.
        this.f_19804_.m_135381_(SHOOT_TIME, this.f_19796_.m_188503_(15) + 15);
        assignRandomWeapon(shooter);
    }

    /**
     * The target is a plain field and is not synced, so only the side that built the entity knows
     * it.
     */
    public BabylonWeaponEntity(Level level, LivingEntity shooter, LivingEntity target) {
        this(level, shooter);
        this.target = target;
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Despawn is checked first, so it overrides spawn even while the weapon is still
        // preparing. Spawn and despawn hold their last frame, and idle loops.
        controllers.add(new AnimationController[]{new AnimationController(this, "controller", 0, event -> {
            if (this.despawning()) return event.setAndContinue(RawAnimation.begin().thenPlayAndHold("despawn"));
            if (this.isPreparing()) return event.setAndContinue(RawAnimation.begin().thenPlayAndHold("spawn"));
            return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        })});
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Defaults for every synced value. PREPARING starts true, so each new weapon begins in its
     * preparation phase until other code clears it.
     */
    protected void m_8097_() {
        this.f_19804_.m_135372_(WEAPON_STACK, ItemStack.f_41583_);
        this.f_19804_.m_135372_(PREPARING, true);
        this.f_19804_.m_135372_(SHOOT_TIME, 20);
        this.f_19804_.m_135372_(DESPAWN, false);
        this.f_19804_.m_135372_(GROUND, BlockPos.f_121853_);
        this.f_19804_.m_135372_(EA_SUMMON, false);
        this.f_19804_.m_135372_(PULLING, false);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);

        // Clients learn the grounded state through this entry. setInGround writes GROUND only on
        // the server, so the client side never writes the value back.
        if (GROUND.equals(key)) {
            BlockPos pos = this.f_19804_.m_135370_(GROUND);
            this.setInGround(pos);
        }
    }

    @Override
    public boolean m_6087_() {
        // The answer depends only on EA_SUMMON, the same flag that gates the interaction below.
        return this.isEaSummon();
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // A pull starts only for an EA-summoned weapon that is idle (not despawning, preparing or
        // already pulling), and only when the clicking player's UUID matches the owner's. Every
        // other click falls through to the inherited behaviour.
        if (this.isEaSummon() && !this.despawning() && !this.isPreparing() && !this.isPulling() && this.m_19749_() != null
                && player.m_20148_().equals(this.m_19749_().m_20148_())) {
            // State changes happen on the server only: PULLING is set, pullTimer gets 40 ticks, a
            // sound plays, and the player and everyone tracking them are told to play the pull
            // animation.
            if (!this.m_9236_().m_5776_()) {
                this.f_19804_.m_135381_(PULLING, true);
                this.pullTimer = 40;
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 0.5F, 0.5F);
                AnomaliesModNetwork.PACKET_HANDLER.send(
                        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                        new PlaySaeAnimationPacket(player.m_19879_(), "anomalies_fate:ea_pull", 5));
            }
            // Both sides report the click as handled, with a result value that depends on which
            // side is running.
            return InteractionResult.m_19078_(this.m_9236_().m_5776_());
        }
        return super.m_6096_(player, hand);
    }

    public boolean isPreparing() {
        return this.f_19804_.m_135370_(PREPARING);
    }

    public boolean despawning() {
        return this.f_19804_.m_135370_(DESPAWN);
    }

    public boolean isEaSummon() {
        return this.f_19804_.m_135370_(EA_SUMMON);
    }

    public boolean isPulling() {
        return this.f_19804_.m_135370_(PULLING);
    }

    /**
     * Calls on a client do nothing. The flag reaches clients through sync.
     */
    public void triggerDespawn() {
        if (!this.m_9236_().m_5776_()) this.f_19804_.m_135381_(DESPAWN, true);
    }

    /**
     * Replaces whatever weapon the constructor chose. On the server a GeoItem stack gets an
     * animation id first, so it can animate when rendered. The preparation time becomes a fixed 40
     * ticks.
     */
    public void setupEaSummon(ItemStack weapon) {
        if (weapon.m_41720_() instanceof GeoItem && this.m_9236_() instanceof ServerLevel serverLevel) {
            GeoItem.getOrAssignId(weapon, serverLevel);
        }
        this.f_19804_.m_135381_(WEAPON_STACK, weapon);
        this.f_19804_.m_135381_(SHOOT_TIME, 40);
        this.f_19804_.m_135381_(EA_SUMMON, true);
    }

    public void setFixedTarget(Vec3 target) {
        this.fixedTargetPos = target;
    }

    public void setShootTime(int time) {
        this.f_19804_.m_135381_(SHOOT_TIME, time);
    }

    /**
     * Fraction of a 40-tick fade, capped at 1. For example, despawnTimer 10 gives 0.25, and any
     * value of 40 or more gives 1.
     */
    public float despawnProgress() {
        return Math.min(1.0F, (float) this.despawnTimer / 40.0F);
    }

    /**
     * Smooth progress of preparation, using the partial tick. For example, preparationTick 10,
     * partialTicks 0.5 and SHOOT_TIME 20 give 10.5 / 20 = 0.525. The result is clamped to 0..1 and
     * is 1 once preparation is over.
     */
    public float preparationState(float partialTicks) {
        if (!this.isPreparing()) return 1.0F;
        return Mth.m_14036_((this.preparationTick + partialTicks) / (float) this.f_19804_.m_135370_(SHOOT_TIME), 0.0F, 1.0F);
    }

    public ItemStack getWeapon() {
        return this.f_19804_.m_135370_(WEAPON_STACK);
    }

    /**
     * For a player, picks among vault slots that are not empty, pass isWeapon and are not the
     * Sword of Rupture. Exactly one item is removed from the chosen slot, and FromVault marks the
     * entity so removal returns the item. Non-players, and players with no valid slot, get a new
     * stack from the pool instead.
     */
    private void assignRandomWeapon(LivingEntity shooter) {
        if (shooter instanceof Player player) {
            SimpleContainer vault = BabylonVaultStorage.getVault(player);
            List<Integer> validSlots = new ArrayList<>();

            for (int i = 0; i < vault.m_6643_(); ++i) {
                ItemStack st = vault.m_8020_(i);
                if (!st.m_41619_() && BabylonVaultStorage.isWeapon(st) && !st.m_150930_(Items.SWORD_OF_RUPTURE.get())) {
                    validSlots.add(i);
                }
            }

            if (!validSlots.isEmpty()) {
                // Example: valid slots [2, 5, 9] and nextInt(3) = 1 select slot 5.
                int slot = validSlots.get(this.f_19796_.m_188503_(validSlots.size()));
                ItemStack weapon = vault.m_7407_(slot, 1);
                this.f_19804_.m_135381_(WEAPON_STACK, weapon);
                this.getPersistentData().m_128379_("FromVault", true);
                return;
            }
        }
        if (WEAPON_POOL == null) {
            WEAPON_POOL = List.of(Items.GRAM.get(), Items.DURANDAL.get(), Items.HARPE.get(), Items.CALADBOLG.get());
        }

        Item randomItem = WEAPON_POOL.get(this.f_19796_.m_188503_(WEAPON_POOL.size()));
        ItemStack weapon = new ItemStack(randomItem);
        // Pool stacks are newly created, so on the server they also need an animation id before
        // they are synced.
        if (weapon.m_41720_() instanceof GeoItem && this.m_9236_() instanceof ServerLevel serverLevel) {
            GeoItem.getOrAssignId(weapon, serverLevel);
        }
        this.f_19804_.m_135381_(WEAPON_STACK, weapon);
    }

    // Weapons taken from the vault go back to it on removal; whatever does not fit is dropped.
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Only the server returns the item, and only when the owner can still be found as a
        // player; otherwise the vault item is dropped at the entity's position.
        if (!this.m_9236_().m_5776_() && this.getPersistentData().m_128471_("FromVault")) {
            // The owner is looked up by the stored OWNER_UUID only after LogicOwnerExistProcedure
            // confirms it exists. Otherwise thrower stays null and the item is dropped.
            Entity thrower = null;
            if (LogicOwnerExistProcedure.execute(this.m_9236_(), this)) {
                thrower = GetEntityFromUUIDProcedure.execute(this.m_9236_(), this.getPersistentData().m_128461_("OWNER_UUID"));
            }

            if (thrower instanceof Player player) {
                SimpleContainer vault = BabylonVaultStorage.getVault(player);
                ItemStack weapon = this.getWeapon();
                if (!weapon.m_41619_()) {
                    ItemStack remainder = vault.m_19173_(weapon);
                    if (!remainder.m_41619_()) {
                        this.m_19983_(remainder);
                    }
                }
            } else if (!this.getWeapon().m_41619_()) {
                this.m_19983_(this.getWeapon());
            }
        }

        super.m_142687_(reason);
    }

    /**
     * Yaw in degrees from atan2(x, z). For example, (x=0, z=1) gives 0 and (x=1, z=0) gives 90.
     */
    public static float getYawFromVec(double x, double z) {
        return (float) (Math.atan2(x, z) * (180.0D / Math.PI));
    }

    /**
     * Pitch in degrees, positive when y points up. For example, y=1 with a horizontal distance of
     * 1 gives 45.
     */
    public static float getPitchFromVec(double x, double y, double z) {
        double horDist = Math.sqrt(x * x + z * z);
        return (float) (Math.atan2(y, horDist) * (180.0D / Math.PI));
    }

    @Override
    public void m_8119_() {
        // The inherited tick is not called. Everything that happens per tick comes from
        // AIBabylonWeapon.
        AIBabylonWeapon.execute(this.m_9236_(), this);
    }

    /**
     * Aims at the target's mid-height plus one tick of its current motion. For example, a target
     * at y=64 with height 1.8 and motion (0.2, 0, 0) is aimed at (x+0.2, 64.9, z).
     */
    public void shootAtEntity(Entity target, float velocity, float inaccuracy) {
        Vec3 targetPos = target.m_20182_().m_82520_(0.0D, (double) (target.m_20206_() * 0.5F), 0.0D).m_82549_(
                target.m_20184_().m_82490_(1.0D));
        Vec3 dir = targetPos.m_82546_(this.m_20182_());
        this.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, velocity, inaccuracy);
    }

    @Override
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // The direction is normalized before jitter and scaling, so the speed is close to velocity
        // whatever the distance. Each axis gets Gaussian noise of 0.0075 × inaccuracy, so
        // inaccuracy 0 keeps the exact direction.
        Vec3 motion = (new Vec3(x, y, z)).m_82541_().m_82520_(this.f_19796_.m_188583_() * 0.0075D * (double) inaccuracy,
                        this.f_19796_.m_188583_() * 0.0075D * (double) inaccuracy, this.f_19796_.m_188583_() * 0.0075D * (double) inaccuracy)
                .m_82490_(velocity);
        this.m_20256_(motion);
        this.m_146922_(getYawFromVec(motion.f_82479_, motion.f_82481_));
        this.m_146926_(getPitchFromVec(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        // Setting the previous rotation equal to the new one prevents the renderer from
        // interpolating from an old facing.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }

    /**
     * inGround is local to each side, and the position reaches clients through GROUND.
     */
    public void setInGround(BlockPos pos) {
        this.inGround = true;
        if (!this.m_9236_().m_5776_()) this.f_19804_.m_135381_(GROUND, pos);
    }

    @Override
    public boolean m_5603_(Entity entity) {
        return super.m_5603_(entity);
    }

    public void m_8060_(BlockHitResult result) {
        AIBabylonWeapon.onHitBlock(this, result);
    }

    public void m_5790_(EntityHitResult result) {
        AIBabylonWeapon.onHitEntity(this, result);
    }

    /**
     * Places weapons behind and above the thrower and pushes each at 0.02 along the thrower's
     * look, with no jitter. Duplicate offsets merge in the set, so fewer than amount weapons can
     * appear.
     */
    public static void spawnWeapons(LivingEntity thrower, LivingEntity target, int amount, int range) {
        for (Vec3 offset : randomSidedPositions(thrower, amount, range)) {
            BabylonWeaponEntity weapon = new BabylonWeaponEntity(thrower.m_9236_(), thrower, target);
            weapon.m_6034_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
            Vec3 dir = thrower.m_20154_();
            weapon.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 0.02F, 0.0F);
            thrower.m_9236_().m_7967_(weapon);
        }

    }

    public static void spawnWeaponsAround(LivingEntity thrower, LivingEntity target, int amount, int range) {
        // The radius is at least the target's larger dimension, truncated, plus 3. For example,
        // height 1.8 and width 0.6 give (int)1.8 + 3 = 4.
        int targetSize = (int) Math.max(target.m_20206_(), target.m_20205_());
        range = Math.max(targetSize + 3, range);
        List<Pair<Float, Float>> angles = new ArrayList(amount);

        // Pick random directions on a sphere, retrying when one lands too close to an already chosen one.
        for (int i = 0; i < amount; ++i) {
            float yRot = thrower.m_217043_().m_188501_() * 360.0F;
            // xRot lies between 20 and 90 degrees and serves as the elevation of the direction.
            float xRot = thrower.m_217043_().m_188501_() * 70.0F + 20.0F;
            int retry = 0;

            while (true) {
                float greatDist = Float.MAX_VALUE;

                for (Pair<Float, Float> p : angles) {
                    float d = greatCircDist(yRot, xRot, p.getFirst(), p.getSecond());
                    if (d < greatDist) {
                        greatDist = d;
                    }
                }

                // Spacing test on arc length: angular distance in radians times range must exceed
                // 2 blocks. With range 4, an angle of 0.4 gives 1.6 and fails, while 0.6 gives 2.4
                // and passes. The first candidate always passes because greatDist starts at
                // Float.MAX_VALUE.
                if (greatDist * (float) range > 2.0F) {
                    angles.add(Pair.of(yRot, xRot));
                    break;
                }

                ++retry;
                // A candidate that never passes is not added, so angles can hold fewer than amount
                // entries.
                if (retry > 10) {
                    break;
                }
            }
        }

        // Points are measured from the target's mid-height. Any point below half a block above its
        // feet is lifted by a random 0 to 2 blocks.
        Vec3 pos = target.m_20182_().m_82520_(0.0D, (double) (target.m_20206_() * 0.5F), 0.0D);
        double minY = target.m_20186_() + 0.5D;

        for (Pair<Float, Float> offset : angles) {
            BabylonWeaponEntity weapon = new BabylonWeaponEntity(thrower.m_9236_(), thrower, target);
            Vec3 dir = Vec3.m_82498_(-offset.getSecond(), offset.getFirst());
            Vec3 area = pos.m_82549_(dir.m_82490_((float) range));
            if (area.f_82480_ < minY) {
                area = new Vec3(area.f_82479_, minY + thrower.m_217043_().m_188500_() * 2.0D, area.f_82481_);
            }

            weapon.m_6034_(area.f_82479_, area.f_82480_, area.f_82481_);
            // Each weapon is pushed back along its own direction, toward the centre, at 0.02.
            weapon.m_6686_(-dir.f_82479_, -dir.f_82480_, -dir.f_82481_, 0.02F, 0.0F);
            thrower.m_9236_().m_7967_(weapon);
        }

    }

    /**
     * Angle in radians between two directions given as yaw and elevation in degrees, using the
     * spherical law of cosines. 0.017453292 is π/180. For example, the same yaw with elevations 30
     * and 60 gives about 0.524.
     */
    private static float greatCircDist(float yRot1, float xRot1, float yRot2, float xRot2) {
        yRot1 *= 0.017453292F;
        xRot1 *= 0.017453292F;
        yRot2 *= 0.017453292F;
        xRot2 *= 0.017453292F;
        return (float) Math.acos(
                Math.sin((double) xRot1) * Math.sin((double) xRot2) + Math.cos((double) xRot1) * Math.cos((double) xRot2) * Math.cos(
                        (double) (yRot1 - yRot2)));
    }

    public static List<Vec3> randomSidedPositions(LivingEntity thrower, int amount, int range) {
        Vec3 look = thrower.m_20154_();
        Vec3 lookFlat = (new Vec3(look.f_82479_, 0.0D, look.f_82481_)).m_82541_();
        // When the look is nearly vertical, the flattened vector has almost no length, so +Z is
        // used instead.
        if (lookFlat.m_82556_() < 1.0E-5D) {
            lookFlat = new Vec3(0.0D, 0.0D, 1.0D);
        }

        // Horizontal axis perpendicular to the flattened look. For a look of (0, 0, 1) it is (-1,
        // 0, 0).
        Vec3 right = lookFlat.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
        Vec3 up = new Vec3(0.0D, 1.0D, 0.0D);
        // The grid is centred one block above the thrower's head and 2.5 blocks behind it along
        // the flattened look.
        Vec3 planeCenter = thrower.m_20182_().m_82520_(0.0D, thrower.m_20206_() + 1.0D, 0.0D).m_82546_(
                lookFlat.m_82490_(2.5D));
        Set<Pair<Integer, Integer>> offsets = new HashSet();

        for (int i = 0; i < amount; ++i) {
            // Integer grid cells, 1.5 blocks apart when placed. For range 4, ox runs from -4 to 3
            // and oy is nextInt(6) - 2, so -2 to 3.
            int ox = thrower.m_217043_().m_188503_(range * 2) - range;
            int oy = thrower.m_217043_().m_188503_((int) ((float) range * 1.5F)) - range / 2;
            Pair<Integer, Integer> offset = Pair.of(ox, oy);
            int retry = 0;

            // A duplicate cell is rerolled up to 11 times. If it is still a duplicate, adding it
            // changes nothing, so that weapon is dropped.
            while (offsets.contains(offset)) {
                ox = thrower.m_217043_().m_188503_(range * 2) - range;
                oy = thrower.m_217043_().m_188503_((int) ((float) range * 1.5F)) - range / 2;
                offset = Pair.of(ox, oy);
                ++retry;
                if (retry > 10) {
                    break;
                }
            }

            offsets.add(offset);
        }

        List<Vec3> finalPositions = new ArrayList();
        double minY = thrower.m_20186_() + 0.5D;

        for (Pair<Integer, Integer> p : offsets) {
            Vec3 pos = planeCenter.m_82549_(right.m_82490_((double) p.getFirst().intValue() * 1.5D)).m_82549_(
                    up.m_82490_((double) p.getSecond().intValue() * 1.5D));
            // Positions lower than half a block above the thrower's feet are raised by a random 0
            // to 1.5 blocks.
            if (pos.f_82480_ < minY) {
                pos = new Vec3(pos.f_82479_, minY + thrower.m_217043_().m_188500_() * 1.5D, pos.f_82481_);
            }

            finalPositions.add(pos);
        }

        return finalPositions;
    }

    /**
     * Both hooks are empty, so none of the fields declared in this class are written or read here.
     * Tags such as FromVault and OWNER_UUID are kept in getPersistentData() instead.
     */
    protected void m_7378_(CompoundTag compound) {
    }

    protected void m_7380_(CompoundTag compound) {
    }

    /**
     * Uses Forge's spawn packet so the client can create this modded entity type.
     */
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
