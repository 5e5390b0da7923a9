// Stand-in for Minecraft's ArmorMaterials (not served here): the vanilla armour materials the parts name.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Only NETHERITE is defined here, while Minecraft's enum also has leather, chainmail, iron, gold,
 * diamond and turtle materials.
 */
public enum ArmorMaterials implements ArmorMaterial {
    /** Durability 37 times the piece's base, defence 3/8/6/3 (helmet/chestplate/leggings/boots), toughness 3, knockback resistance 0.1. */
    NETHERITE("netherite", 37, new int[] {3, 8, 6, 3}, 15, 3.0F, 0.1F);

    private static final int[] BASE_DURABILITY = {11, 16, 15, 13};
    private final String name;
    private final int durabilityMultiplier, enchantability;
    private final int[] defense;
    private final float toughness, knockbackResistance;

    ArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantability, float toughness, float knockbackResistance) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantability = enchantability;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    @Override public int m_266425_(ArmorItem.Type type) { return BASE_DURABILITY[type.ordinal()] * durabilityMultiplier; }
    @Override public int m_7366_(ArmorItem.Type type) { return defense[type.ordinal()]; }
    @Override public int m_6646_() { return enchantability; }
    @Override public SoundEvent m_7344_() { return SoundEvents.f_11676_; }
    /** The stand-in has no netherite ingot to repair with. */
    @Override public Ingredient m_6230_() { return Ingredient.f_43901_; }
    @Override public String m_6082_() { return name; }
    @Override public float m_6651_() { return toughness; }
    @Override public float m_6649_() { return knockbackResistance; }
}
