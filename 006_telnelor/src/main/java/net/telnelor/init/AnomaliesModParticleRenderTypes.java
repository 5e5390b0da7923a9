/*
 * Defines three Lodestone world-particle render types: an additive one with the LUMITRANSPARENT
 * uniform handler, a multiply blend and a screen blend. Each custom blend is a Runnable that
 * enables blending and sets a blend function. The same Runnable serves as the setup half of a
 * transparency shard, whose clear half restores the default blend, and is also handed to the
 * particle render type. Each function field must stay declared above the shard and type that read
 * it, because a static initializer cannot use a later field by its simple name.
 */
package net.telnelor.init;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.texture.TextureAtlas;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.registry.client.LodestoneShaderRegistry;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.rendering.rendeertype.ShaderUniformHandler;

public class AnomaliesModParticleRenderTypes {
    /**
     * Copies Lodestone's ADDITIVE_PARTICLE under the name "anomalies:lumiadditive_particle" with
     * the LUMITRANSPARENT uniform changes, then pairs it with the PARTICLE shader, the f_118260_
     * atlas and Lodestone's additive blend function.
     */
    public static final LodestoneWorldParticleRenderType LUMI_ADDITIVE = new LodestoneWorldParticleRenderType(LodestoneRenderTypeRegistry.copyWithUniformChanges("anomalies:lumiadditive_particle", LodestoneRenderTypeRegistry.ADDITIVE_PARTICLE, ShaderUniformHandler.LUMITRANSPARENT), LodestoneShaderRegistry.PARTICLE, TextureAtlas.f_118260_, LodestoneRenderTypeRegistry.ADDITIVE_FUNCTION);

    /**
     * Example with source alpha 1: a source of 0.5 over a destination of 0.8 gives 0.5*0.8 + 0.8*0
     * = 0.4, so opaque texels darken what lies behind them; a lower alpha adds more of the
     * destination back.
     */
    public static final Runnable MULTIPLY_FUNCTION = () -> {
        RenderSystem.enableBlend();
        // RGB = SRC_RGB * DST_RGB + DST_RGB * (1 - SRC_ALPHA)
        RenderSystem.blendFunc(GlStateManager.SourceFactor.DST_COLOR, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    };

    public static final RenderStateShard.TransparencyStateShard MULTIPLY_TRANSPARENCY = new RenderStateShard.TransparencyStateShard("multiply_transparency", MULTIPLY_FUNCTION, () -> {
        // Clear half: undoes the blend state that MULTIPLY_FUNCTION set, so types drawn afterwards
        // start from the default blend.
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    });

    public static final LodestoneWorldParticleRenderType MULTIPLY = new LodestoneWorldParticleRenderType(LodestoneRenderTypeRegistry.createGenericRenderType("anomalies:multiply_particle",
            DefaultVertexFormat.f_85813_, VertexFormat.Mode.QUADS,
            LodestoneRenderTypeRegistry.builder(
                    TextureAtlas.f_118260_,
                    MULTIPLY_TRANSPARENCY,
                    LodestoneShaderRegistry.PARTICLE,
                    LodestoneRenderTypeRegistry.NO_CULL,
                    LodestoneRenderTypeRegistry.LIGHTMAP)
    ), LodestoneShaderRegistry.PARTICLE, TextureAtlas.f_118260_, MULTIPLY_FUNCTION);

    /**
     * Example: a source of 0.5 over a destination of 0.6 gives 0.5 + 0.6*(1 - 0.5) = 0.8; with
     * channels in 0..1 both terms are non-negative, so the result is never darker than the
     * destination.
     */
    public static final Runnable SCREEN_FUNCTION = () -> {
        RenderSystem.enableBlend();
        // RGB = SRC_RGB + DST_RGB * (1 - SRC_RGB)
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR);
    };

    public static final RenderStateShard.TransparencyStateShard SCREEN_TRANSPARENCY = new RenderStateShard.TransparencyStateShard("screen_transparency", SCREEN_FUNCTION, () -> {
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    });

    public static final LodestoneWorldParticleRenderType SCREEN = new LodestoneWorldParticleRenderType(LodestoneRenderTypeRegistry.createGenericRenderType("anomalies:screen_particle",
            DefaultVertexFormat.f_85813_, VertexFormat.Mode.QUADS,
            LodestoneRenderTypeRegistry.builder(
                    TextureAtlas.f_118260_,
                    SCREEN_TRANSPARENCY,
                    LodestoneShaderRegistry.PARTICLE,
                    LodestoneRenderTypeRegistry.NO_CULL,
                    LodestoneRenderTypeRegistry.LIGHTMAP)
    ), LodestoneShaderRegistry.PARTICLE, TextureAtlas.f_118260_, SCREEN_FUNCTION);
}
