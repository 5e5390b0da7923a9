// Stand-in for Minecraft's TieredItem (not served here): only what the parts call.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Tier tier, Properties properties) {
        super(properties.defaultDurability(tier.m_6609_()));
    }

}
