/*
 * Gate entity tied to its owner's presence: on the server, each tick counts toward a despawn and
 * pulls nearby weapon item entities into the owner's vault, and interacting with it either opens
 * that vault to the owner or moves nearby players into or out of the Babylon dimension. The
 * synched DESPAWN flag is the shared state: once set, the tick only counts 40 ticks to removal,
 * hits and picking stop, and the animation controller holds the despawn clip on the client. The
 * owner is resolved on each use from an OWNER_UUID string in the entity's persistent data.
 */
package net.syraria.entity;

import java.util.List;
import java.util.UUID;

import net.syraria.init.Dimensions;
import net.syraria.init.Sounds;
import net.syraria.util.BabylonVaultStorage;
import net.syraria.world.dimension.BabylonTeleporter;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BabylonStorageGateEntity extends Entity implements GeoEntity {

    /**
     * Synched to clients so the animation controller and the picking check see the despawn state;
     * it starts false through the data definition below.
     */
    private static final EntityDataAccessor<Boolean> DESPAWN = SynchedEntityData.m_135353_(BabylonStorageGateEntity.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Random value from 0 to 999, rolled when the instance is built; it is not sent in the spawn
     * packet here, so the client and server copies each roll their own.
     */
    public final int renderRand = this.f_19796_.m_188503_(1000);
    /**
     * Counts server ticks after DESPAWN is set; at 40 the entity is discarded.
     */
    private int despawnTimer = 0;
    private int ownerAwayTicks = 0; // Tracks how long the owner has been gone

    public BabylonStorageGateEntity(EntityType<?> type, Level level) {
        super((EntityType<BabylonStorageGateEntity>) type, level);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DESPAWN, false);
    }

    /**
     * Neither save nor load writes anything, so these methods store neither the counters nor the
     * DESPAWN flag.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    /**
     * Uses Forge's spawning packet so the modded entity type is created on clients.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All lifetime, pickup and despawn logic runs on the server; clients only read DESPAWN
        // through synched data.
        if (!this.m_9236_().m_5776_()) {
            // Once the gate is despawning, this early return freezes ownerAwayTicks and pickup, so
            // the owner coming back cannot cancel it.
            if (this.f_19804_.m_135370_(DESPAWN)) {
                this.despawnTimer++;
                if (this.despawnTimer >= 40) {
                    this.m_146870_();
                }
                return;
            }

            // Looked up once per tick; null when no owner UUID is stored or that player is not
            // online.
            Player owner = this.getOwner();
            
            // 32 block radius around owner (32^2 = 1024)
            boolean isOwnerNearby = owner != null && owner.m_6084_() && owner.m_9236_() == this.m_9236_() && this.m_20280_(owner) <= 1024.0;

            // If the owner is farther than 32 blocks, start counting 5 seconds (100 ticks)
            if (!isOwnerNearby) {
                this.ownerAwayTicks++;
            } else {
                this.ownerAwayTicks = 0; // Reset if they return
            }

            // Despawn if: the 30 second lifetime expires (600 ticks), OR if they've been gone for 5 seconds.
            if (this.f_19797_ >= 600 || this.ownerAwayTicks >= 100) {
                // Sets the flag instead of discarding so the despawn animation gets 40 ticks to
                // play. Example: the owner walks off, the flag is set about 100 ticks later, and
                // the entity is removed 40 ticks after that.
                this.f_19804_.m_135381_(DESPAWN, true);
                return;
            }

            // Auto-Pickup remains bound to a tight 1.5 block radius
            if (owner != null && isOwnerNearby) {
                // The search box is the entity's bounding box grown by 1.5 on every side; only
                // items that are alive, non-empty and accepted by BabylonVaultStorage.isWeapon are
                // taken.
                List<ItemEntity> items = this.m_9236_().m_45976_(ItemEntity.class, this.m_20191_().m_82400_(1.5));
                for (ItemEntity item : items) {
                    if (item.m_6084_() && !item.m_32055_().m_41619_() && BabylonVaultStorage.isWeapon(item.m_32055_())) {
                        SimpleContainer vault = BabylonVaultStorage.getVault(owner);
                        // Inserts the stack into the owner's vault and gets back what did not fit;
                        // the ground item is set to that remainder, so a nearly full vault leaves
                        // the rest lying there.
                        ItemStack remaining = vault.m_19173_(item.m_32055_());
                        item.m_32045_(remaining);
                        // Only a fully stored stack removes the item entity and plays the pickup
                        // sound.
                        if (remaining.m_41619_()) {
                            item.m_146870_();
                            this.m_9236_().m_5594_(null, this.m_20183_(), Sounds.VAULT_PICKUP.get(), SoundSource.PLAYERS, 0.5F, 1.0F);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports false once DESPAWN is set, so a gate on its way out stops being targetable.
     */
    @Override
    public boolean m_6087_() {
        return !this.f_19804_.m_135370_(DESPAWN);
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    /**
     * Returns true only when the owner hits it, which starts the despawn and plays the teleport
     * sound at a higher pitch. Any other player gets an action-bar message and the hit is refused;
     * non-player sources and client calls return false, so the gate never takes damage.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source) || this.m_9236_().m_5776_() || this.f_19804_.m_135370_(DESPAWN))
            return false;
        if (source.m_7639_() instanceof Player player) {
            Player owner = this.getOwner();
            // The owner is matched by UUID, not by object identity.
            if (owner != null && player.m_20148_().equals(owner.m_20148_())) {
                this.f_19804_.m_135381_(DESPAWN, true);
                this.m_9236_().m_5594_(null, this.m_20183_(), Sounds.GATE_TELEPORT.get(), SoundSource.PLAYERS, 0.5F, 1.5F);
                return true;
            } else {
                player.m_5661_(Component.m_237113_("Only the King of Heroes can dismiss this gate."), true);
            }
        }
        return false;
    }

    /**
     * The client side just reports SUCCESS and the server decides. Sneaking is checked before
     * ownership, so any player, owner or not, can use the gate for travel.
     */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (this.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        } else {
            Player owner = this.getOwner();
            boolean isOwner = owner != null && player.m_20148_().equals(owner.m_20148_());

            if (player.m_6144_()) {
                this.teleportTravelers(player);
                return InteractionResult.CONSUME;
            } else if (isOwner) {
                // The menu provider reads the vault of the player it is given, here the owner, so
                // the chest shows the owner's stored items.
                player.m_5893_(new SimpleMenuProvider((id, inv, p) -> ChestMenu.m_39246_(id, inv, BabylonVaultStorage.getVault(p)), Component.m_237113_("Babylon Vault")));
                return InteractionResult.CONSUME;
            } else {
                player.m_5661_(Component.m_237113_("Only the King of Heroes can access this vault."), true);
                return InteractionResult.FAIL;
            }
        }
    }

    /**
     * Moves every living, non-spectator player within 4 blocks of the gate, plus the player who
     * triggered it. The direction depends on where the gate stands: inside Babylon it sends each
     * traveler to their recorded dimension, and elsewhere it records their spot and sends them
     * into Babylon.
     */
    private void teleportTravelers(Player triggerPlayer) {
        List<Player> travelers = this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(4.0D), p -> p.m_6084_() && !p.m_5833_());
        // Makes sure the triggering player travels even if the 4-block search missed them; the
        // contains check prevents a duplicate entry.
        if (!travelers.contains(triggerPlayer)) travelers.add(triggerPlayer);

        boolean isLeavingBabylon = this.m_9236_().m_46472_() == Dimensions.BABYLON_LEVEL;
        this.m_9236_().m_5594_(null, this.m_20183_(), Sounds.GATE_TELEPORT.get(), SoundSource.PLAYERS, 0.5F, 1.0F);

        for (Player traveler : travelers) {
            if (isLeavingBabylon) {
                ServerLevel targetDim = null;
                // Reads the dimension saved on the way in; the saved id is parsed into a level key
                // and looked up on the server, which gives null if no such level is loaded.
                if (traveler.getPersistentData().m_128441_("BabylonReturnDim")) {
                    ResourceLocation dimLoc = new ResourceLocation(traveler.getPersistentData().m_128461_("BabylonReturnDim"));
                    ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, dimLoc);
                    if (traveler.m_20194_() != null) {
                        targetDim = traveler.m_20194_().m_129880_(dimKey);
                    }
                }
                // Falls back to the overworld when nothing was saved, the lookup failed, or the
                // saved dimension is Babylon itself, so a traveler is never sent back into
                // Babylon.
                if (targetDim == null || targetDim.m_46472_() == Dimensions.BABYLON_LEVEL) {
                    if (traveler.m_20194_() != null) {
                        targetDim = traveler.m_20194_().m_129880_(Level.f_46428_);
                    }
                }
                if (targetDim != null) {
                    traveler.changeDimension(targetDim, new BabylonTeleporter(targetDim));
                }
            } else {
                // Stores the dimension id, coordinates, yaw and pitch in the traveler's persistent
                // data before the dimension change; this method later reads back only the
                // dimension.
                traveler.getPersistentData().m_128359_("BabylonReturnDim", traveler.m_9236_().m_46472_().m_135782_().toString());
                traveler.getPersistentData().m_128347_("BabylonReturnX", traveler.m_20185_());
                traveler.getPersistentData().m_128347_("BabylonReturnY", traveler.m_20186_());
                traveler.getPersistentData().m_128347_("BabylonReturnZ", traveler.m_20189_());
                traveler.getPersistentData().m_128350_("BabylonReturnYaw", traveler.m_146908_());
                traveler.getPersistentData().m_128350_("BabylonReturnPitch", traveler.m_146909_());

                if (traveler.m_20194_() != null) {
                    ServerLevel babylonLevel = traveler.m_20194_().m_129880_(Dimensions.BABYLON_LEVEL);
                    if (babylonLevel != null) {
                        traveler.changeDimension(babylonLevel, new BabylonTeleporter(babylonLevel));
                    }
                }
            }
        }
    }

    /**
     * Resolves the owner from the OWNER_UUID string in persistent data, first among players in
     * this level and then through the server's player list, so an owner in another dimension is
     * still found. Returns null when no UUID is stored or the player is not online; a malformed
     * string makes UUID.fromString throw.
     */
    public Player getOwner() {
        if (this.getPersistentData().m_128441_("OWNER_UUID")) {
            UUID uuid = UUID.fromString(this.getPersistentData().m_128461_("OWNER_UUID"));
            Player player = this.m_9236_().m_46003_(uuid);
            if (player == null && this.m_9236_().m_7654_() != null) {
                return this.m_9236_().m_7654_().m_6846_().m_11259_(uuid);
            }
            return player;
        }
        return null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The clip is chosen again each time the controller runs: despawn holds its last frame
        // once DESPAWN is set, spawn holds during the first 20 ticks of life, and idle loops
        // otherwise. DESPAWN is checked first, so it wins even on a young gate.
        controllers.add(new AnimationController<BabylonStorageGateEntity>(this, "controller", 0, event -> {
            if (this.f_19804_.m_135370_(DESPAWN)) return event.setAndContinue(RawAnimation.begin().thenPlayAndHold("despawn"));
            if (this.f_19797_ < 20) return event.setAndContinue(RawAnimation.begin().thenPlayAndHold("spawn"));
            return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
