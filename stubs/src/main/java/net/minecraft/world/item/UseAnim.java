// Stand-in for Minecraft's UseAnim (not served here): only what the parts call.
package net.minecraft.world.item;

public enum UseAnim { NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS }
