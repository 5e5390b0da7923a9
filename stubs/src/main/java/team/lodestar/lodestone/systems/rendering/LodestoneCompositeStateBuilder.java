// Stand-in for Lodestone's composite render state builder (not served here): the shards a generic render type is made of.
package team.lodestar.lodestone.systems.rendering;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.resources.ResourceLocation;

public record LodestoneCompositeStateBuilder(ResourceLocation texture, RenderStateShard.TransparencyStateShard transparency,
        RenderStateShard.ShaderStateShard shader, RenderStateShard.CullStateShard cull, RenderStateShard.LightmapStateShard lightmap) {
    public void setup() {
        transparency.m_110185_();
        shader.m_110185_();
        cull.m_110185_();
        lightmap.m_110185_();
    }

    public void clear() {
        transparency.m_110188_();
        shader.m_110188_();
        cull.m_110188_();
        lightmap.m_110188_();
    }
}
