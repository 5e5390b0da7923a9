// Stand-in for Forge's ItemHandlerHelper (not served here): gives an item to a player, dropping what does not fit.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        // No pickup sound is played here, unlike Forge.
        if (!player.m_150109_().add(stack)) player.drop(stack);
    }
}
