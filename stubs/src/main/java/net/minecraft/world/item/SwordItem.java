// Stand-in for Minecraft's SwordItem (not served here): only what the parts call.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    /**
     * Damage and speed are dropped; Minecraft's turns them into attribute modifiers.
     */
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
    }

}
