// Stand-in for Minecraft's Tier (not served here): only what the parts call.
package net.minecraft.world.item;

public interface Tier {
    int getUses();
    float getAttackDamageBonus();
}
