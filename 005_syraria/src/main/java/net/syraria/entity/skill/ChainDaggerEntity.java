/*
 * A chain dagger projectile, launched by a living shooter, that copies the shooter's identity and
 * skill tags into its own persistent data. Per-tick movement and hit handling are passed to
 * AIChainDagger. Three synced values carry state to clients: retracting, which hand threw it, and
 * the hooked entity id. retractHook then pulls either the hooked entity or the owner and clears
 * the hook. On the server, removal is refused unless forceDiscard ran first.
 */
package net.syraria.entity.skill;

import net.syraria.entity.skillai.AIChainDagger;
import net.syraria.init.Entities;
import net.mcreator.jujutsucraft.procedures.EntityVectorProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ChainDaggerEntity extends Projectile implements GeoEntity{
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set to true only by retractHook on the server; while true, the hit filter lets the dagger
     * hit only its owner.
     */
    private static final EntityDataAccessor<Boolean> RETRACTING = SynchedEntityData.m_135353_(ChainDaggerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> MAINHAND = SynchedEntityData.m_135353_(ChainDaggerEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Holds an entity id, with -1 meaning nothing is hooked; the change handler below turns it
     * into hookedEntityCache on each side.
     */
    public static final EntityDataAccessor<Integer> HOOKED_ENTITY = SynchedEntityData.m_135353_(ChainDaggerEntity.class, EntityDataSerializers.f_135028_);
    public boolean retractPrev;
    /**
     * Derived from HOOKED_ENTITY whenever that value syncs, so it is null until a positive id
     * arrives.
     */
    public Entity hookedEntityCache;
    /**
     * Must be true before any discard or kill can take effect on the server.
     */
    public boolean canDiscard = false;

    public ChainDaggerEntity(EntityType<? extends Projectile> type, Level world) {
        super(type, world);
        this.f_19794_ = true;
    }

    /**
     * Records the shooter as owner by both reference and UUID, so the owner can later be looked up
     * again through OWNER_UUID.
     */
    public ChainDaggerEntity(Level world, LivingEntity shooter, boolean mainhand) {
        super(Entities.CHAIN_DAGGER.get(), world);
        this.m_5602_(shooter);
        this.getPersistentData().m_128359_("OWNER_UUID", shooter.m_20149_());
        // A missing tag reads as 0.0, so each shooter gets a random NameRanged and friend_num once
        // and keeps them; every dagger from that shooter then copies the same values.
        if (shooter.getPersistentData().m_128459_("NameRanged") == 0.0)
            shooter.getPersistentData().m_128347_("NameRanged", Math.random());
        if (shooter.getPersistentData().m_128459_("friend_num") == 0.0)
            shooter.getPersistentData().m_128347_("friend_num", Math.random());
        this.getPersistentData().m_128347_("NameRanged_ranged", shooter.getPersistentData().m_128459_("NameRanged"));
        this.getPersistentData().m_128347_("friend_num", shooter.getPersistentData().m_128459_("friend_num"));
        this.getPersistentData().m_128379_("jjkChara", true);
        if (shooter instanceof Player || shooter.getPersistentData().m_128471_("Player")) {
            this.getPersistentData().m_128379_("Player", true);
            this.getPersistentData().m_128359_("PlayerName", shooter.m_5446_().getString());
        }
        this.getPersistentData().m_128347_("skill", shooter.getPersistentData().m_128459_("skill"));
        this.getPersistentData().m_128347_("COOLDOWN_TICKS", shooter.getPersistentData().m_128459_("COOLDOWN_TICKS"));
        // Spawns at the shooter's eye height minus 0.1 so the dagger leaves from just below the
        // eyes.
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        // Written after super() has already registered the default of true, so it overrides that
        // default.
        this.f_19804_.m_135381_(MAINHAND, mainhand);
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) { }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * The defaults are not retracting, main hand, and no hooked entity.
     */
    protected void m_8097_() {
        this.f_19804_.m_135372_(RETRACTING, false);
        this.f_19804_.m_135372_(MAINHAND, true);
        this.f_19804_.m_135372_(HOOKED_ENTITY, -1);
    }

    /**
     * The flag must be set before removal, or the server-side guard drops the call.
     */
    public void forceDiscard() {
        this.canDiscard = true;
        this.m_146870_();
    }

    // On the server, discarding or killing is ignored unless forceDiscard() allowed it
    @Override
    public void m_142687_(RemovalReason reason) { if ((reason == RemovalReason.DISCARDED || reason == RemovalReason.KILLED) && !this.m_9236_().m_5776_() && !this.canDiscard) return; super.m_142687_(reason); }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        if (HOOKED_ENTITY.equals(key)) {
            int i = (int) this.f_19804_.m_135370_(HOOKED_ENTITY);
            // Only positive ids resolve to an entity, so both -1 and 0 clear the cache; once
            // something is hooked, the dagger's velocity is zeroed so it stays attached.
            this.hookedEntityCache = i > 0 ? m_9236_().m_6815_(i) : null;
            if (this.hookedEntityCache != null)
                this.m_20256_(Vec3.f_82478_);
        }
        super.m_7350_(key);
    }

    public boolean isRetracting() { return (boolean) this.f_19804_.m_135370_(RETRACTING); }
    public boolean isMainHand() { return (boolean) this.f_19804_.m_135370_(MAINHAND); }

    /**
     * Runs the base tick first, then the shared dagger AI.
     */
    public void m_8119_() {
        super.m_8119_();
        AIChainDagger.execute(m_9236_(), this);
    }

    @Override
    public boolean m_5603_(Entity entity) {
        // A returning dagger passes through everything except its owner; if the owner no longer
        // exists, the default hit rules apply.
        if (this.isRetracting() && LogicOwnerExistProcedure.execute(m_9236_(), this)) {
            Entity owner = GetEntityFromUUIDProcedure.execute(m_9236_(), this.getPersistentData().m_128461_("OWNER_UUID"));
            return entity == owner;
        } else
            return super.m_5603_(entity);
    }

    public void m_5790_(EntityHitResult result) {
        AIChainDagger.onHitEntity(this, result);
    }

    public void m_8060_(BlockHitResult result) {
        AIChainDagger.onHitBlock(this, result);
    }

    public void retractHook() {
        // Runs only on the server, so clients see retraction only through the synced flags.
        if (!this.m_9236_().m_5776_()) {
            this.f_19804_.m_135381_(RETRACTING, true);
            this.f_19812_ = true;
            Entity owner = null;
            if (LogicOwnerExistProcedure.execute(m_9236_(), this))
                owner = GetEntityFromUUIDProcedure.execute(m_9236_(), this.getPersistentData().m_128461_("OWNER_UUID"));
            if (owner != null) {
                // Pull the hooked entity towards the owner, or the owner towards the dagger
                if (this.hookedEntityCache != null) {
                    // For example, an owner at (10,64,0) and a hooked entity at (0,64,0) give a
                    // direction of (1,0,0). Scaled by 2.5 and lifted by 0.4, that becomes
                    // (2.5,0.4,0).
                    Vec3 pullVec = owner.m_20182_().m_82546_(this.hookedEntityCache.m_20182_()).m_82541_().m_82490_(2.5).m_82520_(0.0, 0.4, 0.0);
                    EntityVectorProcedure.execute(this.hookedEntityCache, pullVec.f_82479_, pullVec.f_82480_, pullVec.f_82481_);
                    this.hookedEntityCache.f_19864_ = true;
                } else {
                    // The same formula is used in reverse, taking the direction from the owner to
                    // the dagger, so the owner is launched toward the dagger.
                    Vec3 pullVec = this.m_20182_().m_82546_(owner.m_20182_()).m_82541_().m_82490_(2.5).m_82520_(0.0, 0.4, 0.0);
                    EntityVectorProcedure.execute(owner, pullVec.f_82479_, pullVec.f_82480_, pullVec.f_82481_);
                    owner.f_19864_ = true;
                    owner.f_19789_ = 0.0F;
                }
                // Clearing both the cache and the synced id lets clients drop the hook through the
                // change handler.
                this.hookedEntityCache = null;
                this.f_19804_.m_135381_(HOOKED_ENTITY, -1);
            } else
                this.forceDiscard();
        }
    }

    /**
     * No extra state is written or read here, so the retracting and hooked values are not saved
     * with the entity.
     */
    protected void m_7378_(CompoundTag tag) { }
    protected void m_7380_(CompoundTag tag) { }
    /**
     * Uses the Forge spawn packet so clients create this custom entity type.
     */
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
