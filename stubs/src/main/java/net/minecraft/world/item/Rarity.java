// Stand-in for Minecraft's Rarity (not served here): only what the parts call.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
