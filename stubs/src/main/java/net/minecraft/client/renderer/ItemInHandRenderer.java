// Stand-in for Minecraft's ItemInHandRenderer (not served here): a mixin target only.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
