// Stand-in for Minecraft's Abilities (not served here): what a player's game mode lets it do.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Builds and uses items without using them up (creative). */
    public boolean f_35937_;
}
