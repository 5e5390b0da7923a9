/*
 * Sword item that holds every stack at zero damage: isDamageable reports false and getDamage
 * returns 0 regardless of the stack's data.
 */
package net.telnelor.api.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

public class UnbreakableSwordItem extends SwordItem {
    
    public UnbreakableSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public int getDamage(ItemStack stack) {
        return 0;
    }

    /**
     * The empty body discards each incoming damage value, so writes can never disagree with
     * getDamage.
     */
    @Override
    public void setDamage(ItemStack stack, int damage) {
    }
}
