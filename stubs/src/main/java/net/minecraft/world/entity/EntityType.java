// Stand-in for Minecraft's EntityType (not served here): only what the parts call.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Builds entity types through a chained Builder whose last call captures the factory, category,
 * size, fire immunity and client factory; a type then makes entities, places or spawns them at a
 * block, and names itself by its registry id.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = Builder.<AreaEffectCloud>m_20704_(AreaEffectCloud::new, MobCategory.MISC).m_20699_(6.0F, 0.5F).m_20712_("area_effect_cloud");
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");

    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final String name;
    private final boolean fireImmune;
    private final BiFunction<PlayMessages.SpawnEntity, Level, T> clientFactory;

    private EntityType(Builder<T> b, String name) {
        this.factory = b.factory; this.category = b.category; this.dimensions = b.dimensions; this.name = name;
        this.fireImmune = b.fireImmune;
        this.clientFactory = b.clientFactory;
    }

    /** Makes a new entity of this type in the level (not yet added to it). */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }
    /** Makes a new entity of this type standing at the block's bottom centre (not yet added to the level). */
    public T m_262455_(ServerLevel level, CompoundTag tag, Consumer<T> setup, BlockPos pos, MobSpawnType reason, boolean alignPosition, boolean invertY) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        // The tag, alignPosition and invertY are ignored here, unlike Minecraft, which applies the
        // tag to the new entity, uses the flags for its height and gives a mob a random yaw.
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        if (setup != null) setup.accept(entity);
        return entity;
    }
    /** Makes a new entity as above, lets a mob finish its spawn, and adds it to the level. */
    public T m_262451_(ServerLevel level, CompoundTag tag, Consumer<T> setup, BlockPos pos, MobSpawnType reason, boolean alignPosition, boolean invertY) {
        T entity = m_262455_(level, tag, setup, pos, reason, alignPosition, invertY);
        if (entity == null) return null;
        // A fresh DifficultyInstance is passed here, where Minecraft passes the level's current
        // difficulty at the entity's position.
        if (entity instanceof Mob mob) mob.m_6518_(level, new DifficultyInstance(), reason, null, tag);
        level.m_7967_(entity);
        return entity;
    }
    /** The registry id of the type. */
    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }
    /** Makes the client-side copy from a spawn message, through the custom client factory when there is one. */
    public T createOnClient(PlayMessages.SpawnEntity msg, Level level) {
        return clientFactory != null ? clientFactory.apply(msg, level) : m_20615_(level);
    }
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tag.contains(this); }

    public EntityDimensions dimensions() { return dimensions; }
    public MobCategory m_20674_() { return category; }
    public boolean fireImmune() { return fireImmune; }
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "entity.minecraft." + name : "entity." + id.toString().replace(':', '.');
    }
    @Override public String toString() { return getDescriptionId(); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;
        private BiFunction<PlayMessages.SpawnEntity, Level, T> clientFactory;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        /** Tracking and update rates: the stand-in's client mirrors every entity each tick. */
        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) { return this; }
        public Builder<T> setTrackingRange(int range) { return this; }
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> setUpdateInterval(int interval) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        public Builder<T> m_20698_() { fireImmune = true; return this; }
        public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> factory) { clientFactory = factory; return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(this, name); }
    }
}
