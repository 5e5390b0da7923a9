/*
 * Builds the additive render type for Hakai particles and supplies the uniform values its shader
 * reads. The three mutable statics feed the uniform handler, which reads them when it is invoked
 * rather than capturing them, so code can change the clipping plane, color or width between draws.
 * ShinkaClientForgeEvents restores the plane and width at the start of each frame. The static
 * block attaches the handler to the render type once the class is loaded.
 */
package net.velrito.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.texture.TextureAtlas;

import org.joml.Vector4f;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.client.ClientTickCounter;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.rendering.LodestoneRenderType;
import team.lodestar.lodestone.systems.rendering.StateShards;
import team.lodestar.lodestone.systems.rendering.rendeertype.ShaderUniformHandler;

public class ShinkaParticleRenderTypes {
    /**
     * Default vector (0, 1, 0, -1000), the same value the frame-start reset assigns.
     */
    public static Vector4f currentClippingPlane = new Vector4f(0.0f, 1.0f, 0.0f, -1000.0f);
    /**
     * Unlike the plane and width, the color is not reset each frame, so any reassignment persists.
     */
    public static Vector4f currentClippingColor = new Vector4f(0.705f, 0.274f, 1.0f, 1.0f);
    public static float currentClippingWidth = 0.0f;

    /**
     * The uniform names set here match those declared on the ShaderHolder in ShinkaShaderRegistry.
     * GameTime comes from the running client tick total, so it changes on every invocation even
     * when the statics stay fixed.
     */
    public static final ShaderUniformHandler HAKAI_UNIFORM_HANDLER = instance -> {
        instance.m_173356_("LumiTransparency").m_5985_(1.0f);
        instance.m_173356_("DepthFade").m_5985_(1.5f);
        instance.m_173356_("ClippingPlane").m_142558_(currentClippingPlane);
        instance.m_173356_("ClippingColor").m_142558_(currentClippingColor);
        instance.m_173356_("ClippingWidth").m_5985_(currentClippingWidth);
        instance.m_173356_("GameTime").m_5985_(ClientTickCounter.getTotal());
    };

    public static final LodestoneRenderType HAKAI_PARTICLE_RENDER_TYPE = LodestoneRenderTypeRegistry.createGenericRenderType("shinka_hakai_particle", DefaultVertexFormat.f_85813_, VertexFormat.Mode.QUADS,
            LodestoneRenderTypeRegistry.builder(
                    TextureAtlas.f_118260_,
                    StateShards.ADDITIVE_TRANSPARENCY,
                    ShinkaShaderRegistry.HAKAI_PARTICLE,
                    LodestoneRenderTypeRegistry.NO_CULL,
                    LodestoneRenderTypeRegistry.LIGHTMAP)
    );

    public static final LodestoneWorldParticleRenderType HAKAI_ADDITIVE = new LodestoneWorldParticleRenderType(
            HAKAI_PARTICLE_RENDER_TYPE,
            ShinkaShaderRegistry.HAKAI_PARTICLE.getInstance(),
            TextureAtlas.f_118260_,
            LodestoneRenderTypeRegistry.ADDITIVE_FUNCTION
    );

    static {
        // Static initialisers run in textual order, so this runs after both fields above are
        // assigned. Moving the block above them would pass null values.
        LodestoneRenderTypeRegistry.applyUniformChanges(HAKAI_PARTICLE_RENDER_TYPE, HAKAI_UNIFORM_HANDLER);
    }
}
