// Stand-in for JujutsuCraft's SetAttributeMainhandProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.item.ItemStack;

public class SetAttributeMainhandProcedure {
    public static void execute(ItemStack targetitem) {
    }
}
