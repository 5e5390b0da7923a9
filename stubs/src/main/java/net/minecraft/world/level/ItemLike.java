// Stand-in for Minecraft's ItemLike (not served here): something that names an item (items themselves).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
