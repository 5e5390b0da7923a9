// Stand-in for Minecraft's InteractionHand (not served here): only what the parts call.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
