/*
 * Defines a spinning air-sphere entity whose behaviour all comes from AIHitenAirSphere.execute,
 * run on each m_8119_ call, while GeckoLib plays a single looping spin animation. Owner details go
 * into the entity's persistent data, because this class's own save and load methods are empty.
 */
package net.peldania.entity.skill;

import net.peldania.entity.skillai.AIHitenAirSphere;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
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

public class HitenAirSphereEntity extends Entity implements GeoEntity {
	/**
	 * Holds GeckoLib's animation state for this instance, and getAnimatableInstanceCache returns
	 * this same object.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public HitenAirSphereEntity(EntityType<?> type, Level level) {
		super((EntityType<HitenAirSphereEntity>) type, level);
		this.f_19794_ = true;
	}

	/**
	 * Copies two values from the given entity into this entity's persistent data: the m_20149_
	 * string under OWNER_UUID, and the owner's persistent NameRanged number under
	 * NameRanged_ranged. Both are read once here, so later changes on the owner do not carry over.
	 */
	public void setOwner(LivingEntity player) {
		this.getPersistentData().m_128359_("OWNER_UUID", player.m_20149_());
		this.getPersistentData().m_128347_("NameRanged_ranged", player.getPersistentData().m_128459_("NameRanged"));
	}

	@Override
	public void m_8119_() {
		// The superclass logic runs first, then AIHitenAirSphere.execute receives this entity.
		super.m_8119_();
		AIHitenAirSphere.execute(this);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// With zero transition ticks and the same looping spin returned on every call, the
		// animation starts at once and never changes.
		data.add(new AnimationController<>(this, "controller", 0, event -> {
			return event.setAndContinue(RawAnimation.begin().thenLoop("animation.hiten_air_sphere.spin"));
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	protected void m_7378_(CompoundTag compound) {
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Forge's NetworkHooks builds the spawn packet for this modded entity type.
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
