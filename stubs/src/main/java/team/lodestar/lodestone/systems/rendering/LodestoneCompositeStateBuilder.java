// Stand-in for Lodestone's composite render state builder (not served here): the shards a generic render type is made of.
package team.lodestar.lodestone.systems.rendering;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.resources.ResourceLocation;

public record LodestoneCompositeStateBuilder(ResourceLocation texture, RenderStateShard.TransparencyStateShard transparency,
        RenderStateShard.ShaderStateShard shader, RenderStateShard.CullStateShard cull, RenderStateShard.LightmapStateShard lightmap,
        RenderStateShard depthTest, RenderStateShard writeMask) {
    public LodestoneCompositeStateBuilder(ResourceLocation texture, RenderStateShard.TransparencyStateShard transparency,
            RenderStateShard.ShaderStateShard shader, RenderStateShard.CullStateShard cull, RenderStateShard.LightmapStateShard lightmap) {
        this(texture, transparency, shader, cull, lightmap, null, null);
    }

    // Each setter gives the builder with that shard set (a shard not set is left out).
    public LodestoneCompositeStateBuilder setTextureState(ResourceLocation t) { return new LodestoneCompositeStateBuilder(t, transparency, shader, cull, lightmap, depthTest, writeMask); }
    public LodestoneCompositeStateBuilder setTransparencyState(RenderStateShard.TransparencyStateShard t) { return new LodestoneCompositeStateBuilder(texture, t, shader, cull, lightmap, depthTest, writeMask); }
    public LodestoneCompositeStateBuilder setShaderState(RenderStateShard.ShaderStateShard s) { return new LodestoneCompositeStateBuilder(texture, transparency, s, cull, lightmap, depthTest, writeMask); }
    public LodestoneCompositeStateBuilder setCullState(RenderStateShard.CullStateShard c) { return new LodestoneCompositeStateBuilder(texture, transparency, shader, c, lightmap, depthTest, writeMask); }
    public LodestoneCompositeStateBuilder setLightmapState(RenderStateShard.LightmapStateShard l) { return new LodestoneCompositeStateBuilder(texture, transparency, shader, cull, l, depthTest, writeMask); }
    public LodestoneCompositeStateBuilder setDepthTestState(RenderStateShard.DepthTestStateShard d) { return new LodestoneCompositeStateBuilder(texture, transparency, shader, cull, lightmap, d, writeMask); }
    public LodestoneCompositeStateBuilder setWriteMaskState(RenderStateShard.WriteMaskStateShard w) { return new LodestoneCompositeStateBuilder(texture, transparency, shader, cull, lightmap, depthTest, w); }

    /**
     * The texture is kept but left out of these shards, so setup and clear never bind it, whereas
     * a vanilla composite state sets up its texture shard along with the rest.
     */
    private java.util.List<RenderStateShard> shards() {
        return java.util.stream.Stream.of(transparency, shader, cull, lightmap, depthTest, writeMask).filter(java.util.Objects::nonNull).toList();
    }

    public void setup() { shards().forEach(RenderStateShard::m_110185_); }

    public void clear() { shards().forEach(RenderStateShard::m_110188_); }
}
