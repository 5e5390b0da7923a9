/*
 * A skill entity that holds three synced values (variant, delay and an airborne flag), saves them
 * to NBT and loads them back, and hands its per-tick behaviour to AIKamutokeStrike.execute after
 * the base update. Its GeckoLib controller plays nothing until the entity's age reaches the delay,
 * then plays one of three strike animations picked by the variant. setOwner stores the owner's
 * UUID under "OWNER_UUID", the same key PiercingBloodEntity.getOwner reads, together with a copy
 * of the owner's "NameRanged" value.
 */
package net.peldania.entity.skill;

import net.peldania.entity.skillai.AIKamutokeStrike;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class KamutokeStrikeEntity extends Entity implements GeoEntity {

    /* =========================
       Datatracker
       ========================= */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.m_135353_(KamutokeStrikeEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Compared against the entity's age in the animation controller, so a delay of 10 leaves the
     * entity showing no animation for its first 10 ticks.
     */
    private static final EntityDataAccessor<Integer> DELAY =
            SynchedEntityData.m_135353_(KamutokeStrikeEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Synced and saved like the other two values, but in the code shown it is read and written
     * only through isAirborne and setAirborne.
     */
    private static final EntityDataAccessor<Boolean> AIRBORNE =
            SynchedEntityData.m_135353_(KamutokeStrikeEntity.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /* =========================
       Render
       ========================= */
    public float renderYaw = this.f_19796_.m_188501_() * 360.0F;

    public KamutokeStrikeEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }

    /* =========================
       Owner / NBT
       ========================= */
    public void setOwner(LivingEntity owner) {
        // The owner must be non-null. The UUID is stored as a string, and a missing "NameRanged"
        // on the owner copies as 0.0.
        this.getPersistentData().m_128359_("OWNER_UUID", owner.m_20149_());
        this.getPersistentData().m_128347_(
                "NameRanged_ranged",
                owner.getPersistentData().m_128459_("NameRanged")
        );
    }

    /* =========================
       Getter / Setter
       ========================= */
    public void setDelay(int delay) {
        this.f_19804_.m_135381_(DELAY, delay);
    }

    public int getDelay() {
        return this.f_19804_.m_135370_(DELAY);
    }

    public void setVariant(int variant) {
        this.f_19804_.m_135381_(VARIANT, variant);
    }

    public int getVariant() {
        return this.f_19804_.m_135370_(VARIANT);
    }

    public void setAirborne(boolean airborne) {
        this.f_19804_.m_135381_(AIRBORNE, airborne);
    }

    public boolean isAirborne() {
        return this.f_19804_.m_135370_(AIRBORNE);
    }

    /* =========================
       Tick
       ========================= */
    @Override
    public void m_8119_() {
        super.m_8119_();

        // Runs after the base update so the AI sees this tick's updated state.
        AIKamutokeStrike.execute(this);
    }

    /* =========================
       Animation
       ========================= */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        data.add(new AnimationController<>(this, "controller", 0, event -> {

            // Nothing plays until the delay has passed
            if (this.f_19797_ < this.getDelay()) {
                // An empty animation keeps the model still during the delay instead of leaving the
                // last clip running.
                return event.setAndContinue(RawAnimation.begin());
            }

            int variant = this.getVariant();
            // Default for variant 0 and any unexpected value. For example, variant 5 falls through
            // both checks and plays strike_1.
            String anim = "animation.kamutoke_strike.strike_1";

            if (variant == 1) {
                anim = "animation.kamutoke_strike.strike_2";
            } else if (variant == 2) {
                anim = "animation.kamutoke_strike.strike_3";
            }

            return event.setAndContinue(
                    RawAnimation.begin().thenPlay(anim)
            );
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /* =========================
       Data
       ========================= */
    @Override
    protected void m_8097_() {
        // With the default delay of 0, the strike animation starts on the first frame unless
        // setDelay is called.
        this.f_19804_.m_135372_(VARIANT, 0);
        this.f_19804_.m_135372_(DELAY, 0);
        this.f_19804_.m_135372_(AIRBORNE, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is checked on its own, so an older tag that lacks one keeps the value set at
        // data init.
        if (tag.m_128441_("Variant")) {
            this.f_19804_.m_135381_(VARIANT, tag.m_128451_("Variant"));
        }
        if (tag.m_128441_("Delay")) {
            this.f_19804_.m_135381_(DELAY, tag.m_128451_("Delay"));
        }
        if (tag.m_128441_("Airborne")) {
            this.f_19804_.m_135381_(AIRBORNE, tag.m_128471_("Airborne"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Variant", this.f_19804_.m_135370_(VARIANT));
        tag.m_128405_("Delay", this.f_19804_.m_135370_(DELAY));
        tag.m_128379_("Airborne", this.f_19804_.m_135370_(AIRBORNE));
    }

    /* =========================
       Networking
       ========================= */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet lets the client create this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
