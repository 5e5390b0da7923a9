/*
 * Defines a delayed strike entity: while f_19797_ is below the delay nothing animates, and after
 * that GeckoLib plays a one-shot strike. AIKamutokeGrandStrike.execute supplies its behaviour on
 * each m_8119_ call. The delay and a fusion flag are synced entity data, given starting values in
 * m_8097_ and copied to and from the Delay and Fusion keys, so the client animation and a reloaded
 * entity both see the values set on the server.
 */
package net.peldania.entity.skill;

import net.peldania.entity.skillai.AIKamutokeGrandStrike;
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

public class KamutokeGrandStrikeEntity extends Entity implements GeoEntity {
	/**
	 * DELAY holds an integer and FUSION a boolean. Both need their starting values from m_8097_
	 * before any accessor below reads or writes them.
	 */
	private static final EntityDataAccessor<Integer> DELAY = SynchedEntityData.m_135353_(KamutokeGrandStrikeEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> FUSION = SynchedEntityData.m_135353_(KamutokeGrandStrikeEntity.class, EntityDataSerializers.f_135035_);

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Set once in the constructor and neither synced nor saved, so server and client instances can
	 * hold different angles.
	 */
	public float renderYaw;

	public KamutokeGrandStrikeEntity(EntityType<?> type, Level level) {
		super((EntityType<KamutokeGrandStrikeEntity>) type, level);
		this.f_19794_ = true;
		// Scales the drawn value by 360; for example, a draw of 0.25 gives 90.
		this.renderYaw = f_19796_.m_188501_() * (float)360;
	}

	public void setOwner(LivingEntity player) {
		this.getPersistentData().m_128359_("OWNER_UUID", player.m_20149_());
		this.getPersistentData().m_128347_("NameRanged_ranged", player.getPersistentData().m_128459_("NameRanged"));
	}

	/**
	 * The delay is written through synced data, so the animation controller, which compares it
	 * with f_19797_, sees the value set on the server.
	 */
	public void setDelay(int x) {
		this.f_19804_.m_135381_(DELAY, x);
	}

	public int getDelay() {
		return this.f_19804_.m_135370_(DELAY);
	}

	/**
	 * FUSION is stored, synced and saved here, but nothing in this class reads it to change the
	 * animation.
	 */
	public void setFusion(boolean x) {
		this.f_19804_.m_135381_(FUSION, x);
	}

	public boolean isFusion() {
		return this.f_19804_.m_135370_(FUSION);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		AIKamutokeGrandStrike.execute(this);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		data.add(new AnimationController<>(this, "controller", 0, event -> {
			// With a delay of 20, values 0 to 19 of f_19797_ give an empty animation, and from 20
			// on the strike plays.
			if (this.f_19797_ < this.getDelay()) {
				return event.setAndContinue(RawAnimation.begin());
			} else {
				// thenPlay runs the strike once instead of looping it.
				return event.setAndContinue(RawAnimation.begin().thenPlay("animation.kamutoke_grand_strike.strike"));
			}
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(DELAY, 0);
		this.f_19804_.m_135372_(FUSION, false);
	}

	@Override
	protected void m_7378_(CompoundTag compound) {
		// Each key is applied only when present; a tag without Fusion keeps false from m_8097_.
		if (compound.m_128441_("Delay")) {
			this.f_19804_.m_135381_(DELAY, compound.m_128451_("Delay"));
		}
		if (compound.m_128441_("Fusion")) {
			this.f_19804_.m_135381_(FUSION, compound.m_128471_("Fusion"));
		}
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
		// Writes the same two keys that m_7378_ reads, so a save and load round trip keeps both
		// values.
		compound.m_128405_("Delay", this.f_19804_.m_135370_(DELAY));
		compound.m_128379_("Fusion", this.f_19804_.m_135370_(FUSION));
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
