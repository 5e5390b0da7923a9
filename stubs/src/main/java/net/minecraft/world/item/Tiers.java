// Stand-in for Minecraft's Tiers (not served here): only what the parts call.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public enum Tiers implements Tier {
    IRON(250, 6.0F, 2.0F, 2, 14),
    NETHERITE(2031, 9.0F, 4.0F, 4, 15);

    private final int uses, level, enchantability;
    private final float speed, damage;

    Tiers(int uses, float speed, float damage, int level, int enchantability) {
        this.uses = uses; this.speed = speed; this.damage = damage; this.level = level; this.enchantability = enchantability;
    }

    @Override public int m_6609_() { return uses; }
    @Override public float m_6624_() { return speed; }
    @Override public float m_6631_() { return damage; }
    @Override public int m_6604_() { return level; }
    @Override public int m_6601_() { return enchantability; }
    /** The stand-in has no ingot to repair with. */
    @Override public Ingredient m_6282_() { return Ingredient.f_43901_; }
}
