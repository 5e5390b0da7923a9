// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer (not served here): base of custom item renderers.
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
