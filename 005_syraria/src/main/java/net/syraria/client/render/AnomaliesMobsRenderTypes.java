/*
 * Holds three RenderTypes built with Lodestone's generic factory, each pairing one
 * AnomaliesMobsShaders holder with a fixed anomalies_fate texture, plus a factory for an additive
 * slash type with a caller-chosen texture built through the vanilla CompositeState builder. The
 * portal type uses normal transparency and a write-mask shard, while the reality tear and beam
 * blend additively. Each type's vertex format matches the format its ShaderHolder was created
 * with, so the two must be kept in step. Extending RenderType lets the statics here use its
 * protected shard fields such as f_110115_ and the m_173215_ factory.
 */
package net.syraria.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.rendering.StateShards;

/**
 * <h2>{@link AnomaliesMobsRenderTypes}</h2>
 * <p>
 * Contains the {@link RenderType}s of the mod, most of which are built through Lodestone.
 */
public class AnomaliesMobsRenderTypes extends RenderType {

    public AnomaliesMobsRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    /**
     * Static initialisation reads AnomaliesMobsShaders.BABYLON, so loading this class also loads
     * the shader holders; the f_85820_ format here matches the one that holder was built with.
     */
    public static final RenderType BABYLON_RENDER = LodestoneRenderTypeRegistry.createGenericRenderType(
            "babylon_portal",
            DefaultVertexFormat.f_85820_,
            VertexFormat.Mode.QUADS,
            LodestoneRenderTypeRegistry.builder()
            .setShaderState(AnomaliesMobsShaders.BABYLON)
            .setTextureState(new ResourceLocation("anomalies_fate", "textures/entity/babylon.png"))
            .setTransparencyState(StateShards.NORMAL_TRANSPARENCY)
            .setCullState(StateShards.f_110110_)
            .setDepthTestState(RenderStateShard.f_110113_)
            .setWriteMaskState(AnomaliesMobsRenderTypes.f_110115_)
            .setLightmapState(StateShards.f_110152_)
    );

    /// Reality Tear — additive
    public static final RenderType REALITY_TEAR_RENDER = LodestoneRenderTypeRegistry.createGenericRenderType(
            "reality_tear",
            DefaultVertexFormat.f_85820_,
            VertexFormat.Mode.QUADS,
            LodestoneRenderTypeRegistry.builder()
            .setShaderState(AnomaliesMobsShaders.REALITY_TEAR)
            .setTextureState(new ResourceLocation("anomalies_fate", "textures/entity/babylon.png"))
            .setTransparencyState(StateShards.ADDITIVE_TRANSPARENCY) // Additive — cahaya menembus
            .setCullState(StateShards.f_110110_)
            .setDepthTestState(RenderStateShard.f_110113_)
            .setLightmapState(StateShards.f_110152_)
    );

    /// Ea Rupture Beam — additive
    public static final RenderType EA_BEAM_RENDER = LodestoneRenderTypeRegistry.createGenericRenderType(
            "ea_beam_render",
            DefaultVertexFormat.f_85812_,
            VertexFormat.Mode.QUADS,
            LodestoneRenderTypeRegistry.builder()
            .setShaderState(AnomaliesMobsShaders.EA_BEAM)
            .setTextureState(new ResourceLocation("anomalies_fate", "textures/entity/ea_beam.png"))
            .setTransparencyState(StateShards.ADDITIVE_TRANSPARENCY)
            .setCullState(StateShards.f_110110_)
            .setDepthTestState(RenderStateShard.f_110113_)
            .setLightmapState(StateShards.f_110152_)
    );
    /**
     * Render type additive untuk slash dengan texture yang diberikan.
     */
    public static RenderType getAdditiveSlash(ResourceLocation texture) {
        // A fresh CompositeState is built on every call from the given texture with both
        // TextureStateShard flags false, additive blending and the f_110110_, f_110152_ and
        // f_110154_ shards; the chain ends with m_110691_(false), whose result is the state passed
        // below.
        RenderType.CompositeState renderTypeState = RenderType.CompositeState.m_110628_()
                .m_173292_(f_173065_)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                .m_110685_(StateShards.ADDITIVE_TRANSPARENCY)
                .m_110661_(f_110110_)
                .m_110671_(f_110152_)
                .m_110677_(f_110154_)
                .m_110691_(false);

        // Every texture gets the same name anomalies_slash_additive, buffer size 256 and both true
        // flags, and each call returns a new RenderType object.
        return m_173215_("anomalies_slash_additive",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS, 256, true, true, renderTypeState);
    }

}
