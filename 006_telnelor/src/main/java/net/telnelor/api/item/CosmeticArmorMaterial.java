package net.telnelor.api.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Armor material for outfits worn only for their looks: no durability, protection, toughness,
 * knockback resistance or enchantability, and nothing repairs it.
 */
public enum CosmeticArmorMaterial implements ArmorMaterial {
    /**
     * A single constant shared by every cosmetic piece, so a change here changes them all.
     */
    COSMETIC;

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // 0 for every armor type, so no piece differs from another.
        return 0;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return 0;
    }

    @Override
    public int m_6646_() {
        return 0;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11676_;
    }

    @Override
    public Ingredient m_6230_() {
        return Ingredient.f_43901_;
    }

    @Override
    public String m_6082_() {
        return "anomalies:cosmetic";
    }

    @Override
    public float m_6651_() {
        return 0.0F;
    }

    @Override
    public float m_6649_() {
        return 0.0F;
    }
}
