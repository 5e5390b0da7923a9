// Stand-in for Minecraft's BlockEntityRenderDispatcher (not served here): draws block entities, of which the stand-in keeps none.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
