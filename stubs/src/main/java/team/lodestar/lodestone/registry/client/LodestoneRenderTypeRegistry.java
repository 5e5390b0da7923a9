// Stand-in for Lodestone's LodestoneRenderTypeRegistry (not served here): builds render types from shards; GL does nothing here.
package team.lodestar.lodestone.registry.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import team.lodestar.lodestone.systems.rendering.LodestoneCompositeStateBuilder;
import team.lodestar.lodestone.systems.rendering.LodestoneRenderType;
import team.lodestar.lodestone.systems.rendering.StateShards;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeProvider;
import team.lodestar.lodestone.systems.rendering.rendeertype.ShaderUniformHandler;

public class LodestoneRenderTypeRegistry {
    /** Blend state is not modelled by the stand-in's RenderSystem beyond switching blending on. */
    public static final Runnable ADDITIVE_FUNCTION = RenderSystem::enableBlend;
    public static final Runnable TRANSPARENT_FUNCTION = RenderSystem::enableBlend;

    public static final RenderStateShard.CullStateShard NO_CULL = new RenderStateShard.CullStateShard(false);
    public static final RenderStateShard.LightmapStateShard LIGHTMAP = new RenderStateShard.LightmapStateShard(true);

    public static final LodestoneRenderType ADDITIVE_PARTICLE = createGenericRenderType("lodestone:additive_particle",
            DefaultVertexFormat.f_85813_, VertexFormat.Mode.QUADS,
            builder(TextureAtlas.f_118260_, StateShards.ADDITIVE_TRANSPARENCY, LodestoneShaderRegistry.PARTICLE, NO_CULL, LIGHTMAP));
    public static final LodestoneRenderType TRANSPARENT_PARTICLE = createGenericRenderType("lodestone:transparent_particle",
            DefaultVertexFormat.f_85813_, VertexFormat.Mode.QUADS,
            builder(TextureAtlas.f_118260_, StateShards.NORMAL_TRANSPARENCY, LodestoneShaderRegistry.PARTICLE, NO_CULL, LIGHTMAP));

    public static final LodestoneRenderType ADDITIVE_SOLID = createGenericRenderType("lodestone:additive_solid",
            DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS,
            builder().setTransparencyState(StateShards.ADDITIVE_TRANSPARENCY).setCullState(NO_CULL).setLightmapState(LIGHTMAP));

    public static final RenderTypeProvider ADDITIVE_TEXTURE = texturedTriangles("additive_texture", StateShards.ADDITIVE_TRANSPARENCY);
    public static final RenderTypeProvider ADDITIVE_TEXTURE_TRIANGLE = texturedTriangles("additive_texture_triangle", StateShards.ADDITIVE_TRANSPARENCY);
    public static final RenderTypeProvider ADDITIVE_TWO_SIDED_TEXTURE_TRIANGLE = texturedTriangles("additive_two_sided_texture_triangle", StateShards.ADDITIVE_TRANSPARENCY);
    public static final RenderTypeProvider TRANSPARENT_TWO_SIDED_TEXTURE_TRIANGLE = texturedTriangles("transparent_two_sided_texture_triangle", StateShards.NORMAL_TRANSPARENCY);

    private static RenderTypeProvider texturedTriangles(String name, RenderStateShard.TransparencyStateShard transparency) {
        return new RenderTypeProvider(token -> createGenericRenderType("lodestone:" + name + "/" + token.texture,
                DefaultVertexFormat.f_85813_, VertexFormat.Mode.QUADS,
                builder(token.texture, transparency, LodestoneShaderRegistry.PARTICLE, NO_CULL, LIGHTMAP)));
    }

    /** An empty builder; its setters add the shards. */
    public static LodestoneCompositeStateBuilder builder() {
        return new LodestoneCompositeStateBuilder(null, null, null, null, null);
    }

    public static LodestoneCompositeStateBuilder builder(ResourceLocation texture, RenderStateShard.TransparencyStateShard transparency,
            RenderStateShard.ShaderStateShard shader, RenderStateShard.CullStateShard cull, RenderStateShard.LightmapStateShard lightmap) {
        return new LodestoneCompositeStateBuilder(texture, transparency, shader, cull, lightmap);
    }

    public static LodestoneRenderType createGenericRenderType(String name, VertexFormat format, VertexFormat.Mode mode, LodestoneCompositeStateBuilder state) {
        return new LodestoneRenderType(name, format, mode, 256, false, true, state::setup, state::clear);
    }

    /** As above, with a handler that sets the shader's uniforms (null for none). */
    public static LodestoneRenderType createGenericRenderType(String name, VertexFormat format, VertexFormat.Mode mode, LodestoneCompositeStateBuilder state,
            ShaderUniformHandler handler) {
        LodestoneRenderType type = createGenericRenderType(name, format, mode, state);
        if (handler != null) applyUniformChanges(type, handler);
        return type;
    }

    public static LodestoneRenderType copyWithUniformChanges(String name, LodestoneRenderType type, ShaderUniformHandler handler) {
        LodestoneRenderType copy = new LodestoneRenderType(name, type.m_110508_(), type.m_173186_(), type.m_110507_(), type.m_110405_(),
                type.sortOnUpload, type::m_110185_, type::m_110188_);
        applyUniformChanges(copy, handler);
        return copy;
    }

    public static void applyUniformChanges(LodestoneRenderType type, ShaderUniformHandler handler) {
        type.uniformHandler = handler;
    }
}
