// Stand-in for Minecraft's Items (not served here): only what the parts call.
package net.minecraft.world.item;

public class Items {
    /**
     * AIR is a plain Item here, whereas Minecraft's AIR is an AirItem tied to the air block.
     */
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item f_41854_ = new Item(new Item.Properties());
    public static final Item f_42679_ = new Item(new Item.Properties());
    public static final Item f_42686_ = new Item(new Item.Properties());
    public static final Item f_42524_ = new Item(new Item.Properties());
    public static final Item f_42713_ = new Item(new Item.Properties());
    public static final Item f_220211_ = new Item(new Item.Properties());
    public static final Item f_42451_ = new Item(new Item.Properties());
    public static final Item f_42461_ = new Item(new Item.Properties());
    public static final Item f_42695_ = new Item(new Item.Properties());
    public static final Item f_42730_ = new Item(new Item.Properties());
    public static final Item f_42383_ = new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties());
}
