// Stand-in for Minecraft's MobEffect (not served here): only what the parts call.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

public class MobEffect {
    private final MobEffectCategory category;
    /** The attribute modifiers the effect gives while active. */
    public final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; }

    /** Runs on the ticks m_6584_ answers true for. */
    public void m_6742_(LivingEntity entity, int amplifier) {}
    /**
     * Always false here, so m_6742_ never runs; in Minecraft, regeneration and poison act on a
     * period.
     */
    public boolean m_6584_(int duration, int amplifier) { return false; }

    /** When the effect starts: its modifiers go onto the entity's attributes. */
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = attributes.m_22146_(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.id());
                instance.m_22118_(new AttributeModifier(modifier.id(), modifier.name(), m_7048_(amplifier, modifier), modifier.operation()));
            }
        });
    }

    /** When the effect ends: its modifiers come off again. */
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = attributes.m_22146_(attribute);
            if (instance != null) instance.m_22120_(modifier.id());
        });
    }

    /** The modifier's amount at the effect's amplifier: the amount per level times the level. */
    public double m_7048_(int amplifier, AttributeModifier modifier) { return modifier.m_22218_() * (amplifier + 1); }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), uuid, amount, operation));
        return this;
    }

    public MobEffectCategory getCategory() { return category; }
    /** The items that cure the effect when used (Forge: a milk bucket); nothing cures effects by item here. */
    public List<ItemStack> getCurativeItems() { return new ArrayList<>(); }
}
