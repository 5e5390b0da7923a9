// Stand-in for Minecraft's Items (not served here): only what the parts call.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item f_41854_ = new Item(new Item.Properties());
    public static final Item f_42679_ = new Item(new Item.Properties());
}
