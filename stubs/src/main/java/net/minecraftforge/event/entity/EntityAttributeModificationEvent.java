// Stand-in for Forge's EntityAttributeModificationEvent (not served here): mods add attributes to entity types that already have theirs.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) { this.map = map; }

    /** The living entity types that have attributes. */
    public List<EntityType<? extends LivingEntity>> getTypes() { return new ArrayList<>(map.keySet()); }

    /**
     * A type with no attributes throws here; Forge starts it a fresh builder.
     */
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double value) { map.get(type).values().put(attribute, value); }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) { add(type, attribute, attribute.getDefaultValue()); }
}
