/*
 * Defines a spinning tornado entity that hands its behaviour to AIHitenTornado.execute on each
 * m_8119_ call and plays one looping GeckoLib spin. It stores the same owner details as the other
 * skill entities in persistent data. It also publishes three entity-type tag keys as public
 * constants. It has no synced data and no fields of its own to save.
 */
package net.peldania.entity.skill;

import net.peldania.entity.skillai.AIHitenTornado;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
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

public class HitenTornadoEntity extends Entity implements GeoEntity {
	/**
	 * These keys only name the tags forge:ranged_ammo, forge:ranged_ammo_no_move and
	 * forge:not_living in the entity-type registry. Which entity types belong to each tag is
	 * decided by tag data, not by this class.
	 */
	public static final TagKey<EntityType<?>> RANGED_AMMO = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "ranged_ammo"));
	public static final TagKey<EntityType<?>> RANGED_AMMO_NO_MOVE = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "ranged_ammo_no_move"));
	public static final TagKey<EntityType<?>> NOT_LIVING = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "not_living"));

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public HitenTornadoEntity(EntityType<?> type, Level level) {
		super((EntityType<HitenTornadoEntity>) type, level);
		this.f_19794_ = true;
	}

	/**
	 * Writes the m_20149_ string under OWNER_UUID and a copy of the owner's NameRanged value under
	 * NameRanged_ranged. The copy is taken at call time, so calling this again with another entity
	 * overwrites both.
	 */
	public void setOwner(LivingEntity player) {
		this.getPersistentData().m_128359_("OWNER_UUID", player.m_20149_());
		this.getPersistentData().m_128347_("NameRanged_ranged", player.getPersistentData().m_128459_("NameRanged"));
	}

	@Override
	public void m_8119_() {
		// The superclass update comes before the AI call, so AIHitenTornado.execute acts on the
		// state it leaves behind.
		super.m_8119_();
		AIHitenTornado.execute(this);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// The handler returns the looping spin on every call with zero transition ticks, so no
		// other animation state is ever reached.
		data.add(new AnimationController<>(this, "controller", 0, event -> {
			return event.setAndContinue(RawAnimation.begin().thenLoop("animation.hiten_tornado.spin"));
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

	@Override
	protected void m_8097_() {
	}

	/**
	 * Nothing is read or written here; the owner details survive only through persistent data.
	 */
	@Override
	protected void m_7378_(CompoundTag compound) {
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// The spawn packet comes from Forge's NetworkHooks, as in the other skill entities.
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
