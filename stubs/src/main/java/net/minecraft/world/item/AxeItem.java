// Stand-in for Minecraft's AxeItem (not served here): the parts only test for it.
package net.minecraft.world.item;

public class AxeItem extends TieredItem {
    public AxeItem(Tier tier, Properties properties) { super(tier, properties); }
}
