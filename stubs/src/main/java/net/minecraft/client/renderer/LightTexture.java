// Stand-in for Minecraft's LightTexture (not served here): the lightmap, turned on and off around draws.
package net.minecraft.client.renderer;

public class LightTexture {
    public void m_109896_() {}

    public void m_109891_() {}
}
