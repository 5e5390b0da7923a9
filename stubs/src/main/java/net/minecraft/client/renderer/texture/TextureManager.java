// Stand-in for Minecraft's TextureManager (not served here): the textures registered by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    /**
     * Minecraft also loads it and closes the texture it replaces.
     */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) { textures.put(id, texture); }
}
