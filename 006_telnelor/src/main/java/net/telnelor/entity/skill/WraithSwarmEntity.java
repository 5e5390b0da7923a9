/*
 * Projectile whose m_6469_ rejects every source and which hands each update, on both sides, to
 * AIWraithSwarm.execute. Two synced values hold its state: a tag describing a captured entity, and
 * the numeric id of a homing target (-1 when none). Both are saved under fixed keys. On the
 * client, getDummy turns the captured tag into a cached LivingEntity, and getSourceModel looks up
 * the GeckoLib model for that entity's type for rendering.
 */
package net.telnelor.entity.skill;

import net.telnelor.entity.skillai.AIWraithSwarm;
import net.telnelor.init.AnomaliesModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtils;

public class WraithSwarmEntity extends Projectile implements GeoEntity {

    /**
     * Starts as an empty tag, which getDummy treats as nothing captured. A usable tag needs an id
     * string naming a registered entity type; its other keys are copied to the dummy.
     */
    public static final EntityDataAccessor<CompoundTag> DATA_CAPTURED_ENTITY = SynchedEntityData.m_135353_(WraithSwarmEntity.class, EntityDataSerializers.f_135042_);
    /**
     * -1 means no target; setHomingTarget stores the target's m_19879_.
     */
    public static final EntityDataAccessor<Integer> DATA_TARGET_ID = SynchedEntityData.m_135353_(WraithSwarmEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    // Client-side caching for GeckoLib rendering
    private LivingEntity dummyCache = null;
    /**
     * Filled from the first dummy and not cleared when getDummy later builds a dummy of another
     * type.
     */
    private GeoModel<?> sourceModelCache = null;
    /**
     * Set before the type lookup. A tag that fails to yield a LivingEntity is therefore not
     * retried until the tag changes, and any earlier dummy keeps being returned meanwhile.
     */
    private CompoundTag lastParsedTag = null;

    public WraithSwarmEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(AnomaliesModEntities.WRAITH_SWARM.get(), world);
    }

    public WraithSwarmEntity(EntityType<? extends WraithSwarmEntity> type, Level world) {
        super(type, world);
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_CAPTURED_ENTITY, new CompoundTag());
        this.f_19804_.m_135372_(DATA_TARGET_ID, -1);
    }

    public void setCapturedEntity(CompoundTag tag) {
        this.f_19804_.m_135381_(DATA_CAPTURED_ENTITY, tag);
    }

    public CompoundTag getCapturedEntity() {
        return this.f_19804_.m_135370_(DATA_CAPTURED_ENTITY);
    }
    
    public void setHomingTarget(LivingEntity target) {
        // A null target is ignored, which leaves any earlier target id in place.
        if (target != null) {
            this.f_19804_.m_135381_(DATA_TARGET_ID, target.m_19879_());
        }
    }

    // ===== 3D RENDERING HELPERS (Client Side) =====

    public LivingEntity getDummy() {
        // Returns null on the server, and also when the tag is empty or has no id key.
        if (!this.m_9236_().m_5776_()) return null;

        CompoundTag currentTag = getCapturedEntity();
        if (currentTag == null || currentTag.m_128456_() || !currentTag.m_128441_("id")) {
            return null;
        }

        // Use cache to avoid instantiation every frame
        if (dummyCache == null || lastParsedTag == null || !currentTag.equals(lastParsedTag)) {
            // Clone the tag to detect changes even if the original object is mutated
            this.lastParsedTag = currentTag.m_6426_();

            String typeStr = currentTag.m_128461_("id");
            if (!typeStr.isEmpty()) {
                // The id is resolved through the Forge entity-type registry. A null result or a
                // non-living entity leaves dummyCache unchanged.
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(typeStr));
                if (type != null) {
                    Entity e = type.m_20615_(this.m_9236_());
                    if (e instanceof LivingEntity le) {
                        // Copy the non-id tags into the dummy entity's persistent data
                        for (String key : currentTag.m_128431_()) {
                            if (!key.equals("id")) {
                                // The keys land in the dummy's persistent data, not its regular
                                // saved fields, so only code that reads persistent data sees them.
                                le.getPersistentData().m_128365_(key, currentTag.m_128423_(key));
                            }
                        }
                        this.dummyCache = le;
                    }
                }
            }
        }
        return dummyCache;
    }

    public GeoModel<?> getSourceModel() {
        if (!this.m_9236_().m_5776_()) return null;

        // The second getDummy call returns the cached instance, because the tag has not changed
        // since the first call.
        if (sourceModelCache == null && getDummy() != null) {
            sourceModelCache = RenderUtils.getGeoModelForEntityType(getDummy().m_6095_());
        }
        return sourceModelCache;
    }

    // ===== LIFECYCLE & MOVEMENT =====

    @Override
    public void m_8119_() {
        // The previous rotation is set to the current one before the parent step, so interpolation
        // for this update starts from the rotation held at its start.
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
        super.m_8119_();
        // No side check here: the AI step runs on the client as well as the server.
        AIWraithSwarm.execute(this.m_9236_(), this);

    }

    @Override
    public boolean m_6090_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false; // Indestructible
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        // Writes the captured tag and the raw target id; m_7378_ restores each one only when its
        // key is present.
        compound.m_128365_("CapturedEntity", getCapturedEntity());
        compound.m_128405_("TargetId", this.f_19804_.m_135370_(DATA_TARGET_ID));
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        if (compound.m_128441_("CapturedEntity")) {
            setCapturedEntity(compound.m_128469_("CapturedEntity"));
        }
        if (compound.m_128441_("TargetId")) {
            this.f_19804_.m_135381_(DATA_TARGET_ID, compound.m_128451_("TargetId"));
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ===== GECKOLIB BOILERPLATE =====

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
