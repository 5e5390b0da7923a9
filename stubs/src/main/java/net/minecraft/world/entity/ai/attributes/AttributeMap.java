// Stand-in for Minecraft's AttributeMap (not served here): a living entity's attribute instances, by attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeMap(Map<Attribute, AttributeInstance> instances) { this.instances = instances; }

    /** The entity's instance of the attribute, or null if it has none. */
    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }

    /** The instances whose attribute is client-syncable (those the server sends to clients). */
    public Collection<AttributeInstance> getSyncableAttributes() { return instances.values().stream().filter(i -> i.getAttribute().isClientSyncable()).toList(); }

    /** Whether the entity has the attribute. */
    public boolean m_22171_(Attribute attribute) { return instances.containsKey(attribute); }

    /** Saved as the host saves it: each attribute's registry name and base value. The host saves only permanent modifiers;
     *  those the parts and the stand-in's effects add (m_22118_) are transient, so none is saved. */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        instances.forEach((attribute, instance) -> {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", ForgeRegistries.ATTRIBUTES.getKey(attribute).toString());
            tag.m_128347_("Base", instance.m_22115_());
            list.add(tag);
        });
        return list;
    }

    /** Loads base values by registry name into the attributes the entity has; others are passed over. */
    public void m_22168_(ListTag list) {
        for (Tag tag : list) {
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(((CompoundTag) tag).m_128461_("Name")));
            if (instances.containsKey(attribute)) instances.get(attribute).m_22100_(((CompoundTag) tag).m_128459_("Base"));
        }
    }
}
