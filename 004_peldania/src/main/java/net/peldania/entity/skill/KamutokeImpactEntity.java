/*
 * Defines a delayed impact entity that stays without animation until f_19797_ reaches its delay,
 * then plays one of three one-shot GeckoLib strikes chosen by a variant number.
 * AIKamutokeImpact.execute provides behaviour on each m_8119_ call. Variant and delay are synced
 * entity data with starting values of 0, and are saved under Variant and Delay. It has no owner
 * method, unlike the other skill entities.
 */
package net.peldania.entity.skill;

import net.peldania.entity.skillai.AIKamutokeImpact;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class KamutokeImpactEntity extends Entity implements GeoEntity {
	/**
	 * VARIANT selects the strike animation and DELAY sets how long the empty animation lasts; the
	 * animation controller reads both.
	 */
	private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(KamutokeImpactEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> DELAY = SynchedEntityData.m_135353_(KamutokeImpactEntity.class, EntityDataSerializers.f_135028_);

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Set once per instance and neither synced nor saved, so client and server copies can
	 * disagree.
	 */
	public float renderYaw;

	public KamutokeImpactEntity(EntityType<?> type, Level level) {
		super((EntityType<KamutokeImpactEntity>) type, level);
		this.f_19794_ = true;
		// A value of 0.5 from f_19796_.m_188501_() gives a yaw of 180.
		this.renderYaw = f_19796_.m_188501_() * (float)360;
	}

	public void setDelay(int delay) {
		this.f_19804_.m_135381_(DELAY, delay);
	}

	public int getDelay() {
		return this.f_19804_.m_135370_(DELAY);
	}

	/**
	 * There is no range check; values other than 1 and 2 fall back to strike_1 in the controller.
	 */
	public void setVariant(int variant) {
		this.f_19804_.m_135381_(VARIANT, variant);
	}

	public int getVariant() {
		return this.f_19804_.m_135370_(VARIANT);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		AIKamutokeImpact.execute(this);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		data.add(new AnimationController<>(this, "controller", 0, event -> {
			// The variant is read only after the delay has passed, so changing it earlier still
			// affects which strike plays.
			if (this.f_19797_ < this.getDelay()) {
				return event.setAndContinue(RawAnimation.begin());
			} else {
				int variant = this.getVariant();

				// strike_1 is the default: variant 2 gives strike_3, while 0, 3 or -1 match
				// neither test and keep strike_1.
				String anim = "animation.kamutoke_impact.strike_1";
				if (variant == 1) anim = "animation.kamutoke_impact.strike_2";
				if (variant == 2) anim = "animation.kamutoke_impact.strike_3";

				return event.setAndContinue(RawAnimation.begin().thenPlay(anim));
			}
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	protected void m_8097_() {
		// Both start at 0, so an entity that is never configured plays strike_1 with no delay.
		this.f_19804_.m_135372_(VARIANT, 0);
		this.f_19804_.m_135372_(DELAY, 0);
	}

	@Override
	protected void m_7378_(CompoundTag compound) {
		// Missing keys leave the current values; a tag holding only Delay keeps variant 0.
		if (compound.m_128441_("Variant")) {
			this.f_19804_.m_135381_(VARIANT, compound.m_128451_("Variant"));
		}
		if (compound.m_128441_("Delay")) {
			this.f_19804_.m_135381_(DELAY, compound.m_128451_("Delay"));
		}
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
		// These key names must match the ones m_7378_ checks, or saved values load as defaults.
		compound.m_128405_("Variant", this.f_19804_.m_135370_(VARIANT));
		compound.m_128405_("Delay", this.f_19804_.m_135370_(DELAY));
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Forge's NetworkHooks produces the spawn packet for this entity type.
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
