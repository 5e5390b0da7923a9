/*
 * Provides two texture-keyed render type factories built through Lodestone: one bound to the
 * KAMUTOKE_STRIKE shader and one to HITEN_WIND, both read from PeldaNiaShaders. Each factory is a
 * lambda wrapped by Util.m_143827_ and reached only through its public getter, which passes the
 * texture straight in. The two setups differ only in name and shader. Both use QUADS with the
 * f_85812_ vertex format, additive transparency, and the same cull, depth-test and lightmap
 * shards.
 */
package net.peldania.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.rendering.StateShards;

public class PeldaNiaRenderTypes extends RenderType {
    /**
     * Only forwards to RenderType; nothing in this class creates an instance.
     */
    public PeldaNiaRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    //============Kamutoke Render==================
    private static final Function<ResourceLocation, RenderType> KAMUTOKE_RENDER = Util.m_143827_(texture ->
            LodestoneRenderTypeRegistry.createGenericRenderType("kamutoke_strike",
                    DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.QUADS,
                    LodestoneRenderTypeRegistry.builder()
                            .setShaderState(PeldaNiaShaders.KAMUTOKE_STRIKE)
                            .setTextureState(texture)
                            .setTransparencyState(StateShards.ADDITIVE_TRANSPARENCY)
                            .setCullState(StateShards.f_110110_)
                            .setDepthTestState(RenderStateShard.f_110113_)
                            .setLightmapState(StateShards.f_110152_),
                    null));

    /**
     * The texture is the only input. The shader, blending, culling, depth test and lightmap are
     * fixed by the builder above.
     */
    public static RenderType getKamutokeRender(ResourceLocation texture) {
        return KAMUTOKE_RENDER.apply(texture);
    }

    //============Hiten Render==================
    private static final Function<ResourceLocation, RenderType> HITEN_RENDER = Util.m_143827_(texture ->
            LodestoneRenderTypeRegistry.createGenericRenderType("hiten_wind",
                    DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.QUADS,
                    LodestoneRenderTypeRegistry.builder()
                            .setShaderState(PeldaNiaShaders.HITEN_WIND)
                            .setTextureState(texture)
                            .setTransparencyState(StateShards.ADDITIVE_TRANSPARENCY)
                            .setCullState(StateShards.f_110110_)
                            .setDepthTestState(RenderStateShard.f_110113_)
                            .setLightmapState(StateShards.f_110152_),
                    null));

    /**
     * Same shape as getKamutokeRender, but the render type is named hiten_wind and uses the
     * HITEN_WIND shader holder.
     */
    public static RenderType getHitenRender(ResourceLocation texture) {
        return HITEN_RENDER.apply(texture);
    }
}
