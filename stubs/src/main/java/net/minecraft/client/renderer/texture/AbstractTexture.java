// Stand-in for Minecraft's AbstractTexture (not served here): a texture the texture manager holds.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
}
