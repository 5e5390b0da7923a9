// Stand-in for the technique library's IMobWeaponBehavior (not served here): how a mob fights with a held item.
package net.api.weapon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IMobWeaponBehavior {
    /** How far from its target the mob may use the item. */
    double getMaxDistance(LivingEntity mob, ItemStack stack);

    /** Uses the item; returns the ticks before the next use (0: nothing was done). */
    double execute(ServerLevel world, LivingEntity mob, ItemStack stack);
}
