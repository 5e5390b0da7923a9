/*
 * Defines two Lodestone particle render types. The additive one is copied from Lodestone's
 * additive particle type with changed shader uniforms. The multiply one is built from scratch with
 * its own transparency shard. A single Runnable holds the multiply blend setup and serves both as
 * the shard's setup step and as the render type's own setup. The shard's clear step returns
 * blending to the default state.
 */
package net.syraria.init;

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

@SuppressWarnings("deprecation")
public class ParticleRenderTypes {
    public static final LodestoneWorldParticleRenderType LUMI_ADDITIVE = new LodestoneWorldParticleRenderType(
            LodestoneRenderTypeRegistry.copyWithUniformChanges("anomalies_fate:lumiadditive_particle",
                    LodestoneRenderTypeRegistry.ADDITIVE_PARTICLE, ShaderUniformHandler.LUMITRANSPARENT),
            LodestoneShaderRegistry.PARTICLE,
            TextureAtlas.f_118260_,
            LodestoneRenderTypeRegistry.ADDITIVE_FUNCTION
    );

    public static final Runnable MULTIPLY_FUNCTION = () -> {
        RenderSystem.enableBlend();
        // With DST_COLOR as the source factor the output is src×dst + dst×(1−srcAlpha). For
        // example, an opaque particle of colour 0.5 over a 0.8 background gives 0.5×0.8 + 0.8×0 =
        // 0.4, darkening what lies behind.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.DST_COLOR, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    };

    public static final RenderStateShard.TransparencyStateShard MULTIPLY_TRANSPARENCY = new RenderStateShard.TransparencyStateShard(
            "multiply_transparency",
            MULTIPLY_FUNCTION,
            () -> {
                // Disabling blend and restoring the default function stops the multiply factors
                // leaking into whatever renders next.
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            }
    );

    /**
     * Draws QUADS in the f_85813_ format from the particle atlas with culling turned off, so each
     * quad stays visible from either side.
     */
    public static final LodestoneWorldParticleRenderType MULTIPLY = new LodestoneWorldParticleRenderType(
            LodestoneRenderTypeRegistry.createGenericRenderType(
                    "anomalies_fate:multiply_particle",
                    DefaultVertexFormat.f_85813_,
                    VertexFormat.Mode.QUADS,
                    LodestoneRenderTypeRegistry.builder(
                            TextureAtlas.f_118260_,
                            MULTIPLY_TRANSPARENCY,
                            LodestoneShaderRegistry.PARTICLE,
                            LodestoneRenderTypeRegistry.NO_CULL,
                            LodestoneRenderTypeRegistry.LIGHTMAP
                    )
            ),
            LodestoneShaderRegistry.PARTICLE,
            TextureAtlas.f_118260_,
            MULTIPLY_FUNCTION
    );
}
