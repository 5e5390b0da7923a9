// Stand-in for Lodestone's LodestoneWorldParticleRenderType (not served here): render type, shader, texture and blend of a particle batch.
package team.lodestar.lodestone.systems.particle.render_types;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.registry.client.LodestoneShaderRegistry;
import team.lodestar.lodestone.systems.rendering.LodestoneRenderType;

public class LodestoneWorldParticleRenderType {
    public static final LodestoneWorldParticleRenderType LUMITRANSPARENT = new LodestoneWorldParticleRenderType(
            LodestoneRenderTypeRegistry.TRANSPARENT_PARTICLE, LodestoneShaderRegistry.PARTICLE, TextureAtlas.f_118260_, LodestoneRenderTypeRegistry.TRANSPARENT_FUNCTION);

    public static final LodestoneWorldParticleRenderType ADDITIVE = new LodestoneWorldParticleRenderType(
            LodestoneRenderTypeRegistry.ADDITIVE_PARTICLE, LodestoneShaderRegistry.PARTICLE, TextureAtlas.f_118260_, LodestoneRenderTypeRegistry.ADDITIVE_FUNCTION);

    public final LodestoneRenderType renderType;
    public final Supplier<ShaderInstance> shader;
    public final ResourceLocation texture;
    public final Runnable blendFunction;

    public LodestoneWorldParticleRenderType(LodestoneRenderType renderType, Supplier<ShaderInstance> shader, ResourceLocation texture, Runnable blendFunction) {
        this.renderType = renderType;
        this.shader = shader;
        this.texture = texture;
        this.blendFunction = blendFunction;
    }
}
