// Stand-in for Minecraft's EnchantmentHelper (not served here): enchantment sums over items.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** Protection points of the items against the damage; the stand-in's items carry no enchantments. */
    public static int m_44856_(Iterable<ItemStack> items, DamageSource source) { return 0; }
}
