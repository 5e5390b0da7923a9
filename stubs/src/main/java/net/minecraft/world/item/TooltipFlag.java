// Stand-in for Minecraft's TooltipFlag (not served here): only what the parts call.
package net.minecraft.world.item;

public interface TooltipFlag {}
