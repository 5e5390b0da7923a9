// Stand-in for Minecraft's AttributeMap (not served here): a living entity's attribute instances, by attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeMap(Map<Attribute, AttributeInstance> instances) { this.instances = instances; }

    /** The entity's instance of the attribute, or null if it has none. */
    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }

    /** The instances whose attribute is client-syncable (those the server sends to clients). */
    public Collection<AttributeInstance> getSyncableAttributes() { return instances.values().stream().filter(i -> i.getAttribute().isClientSyncable()).toList(); }

    /** Whether the entity has the attribute. */
    public boolean m_22171_(Attribute attribute) { return instances.containsKey(attribute); }
}
