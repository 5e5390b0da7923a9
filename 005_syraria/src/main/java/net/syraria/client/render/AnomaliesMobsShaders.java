/*
 * Declares three Lodestone ShaderHolders, each named by an anomalies_fate shader id with one
 * vertex format and a single GameTime uniform name, and registers them when Forge fires
 * RegisterShadersEvent on the client mod bus. AnomaliesMobsRenderTypes reads these holders as
 * shader states, and the gate renderer checks a holder's instance for null before setting
 * GameTime.
 */
package net.syraria.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import team.lodestar.lodestone.registry.client.LodestoneShaderRegistry;
import team.lodestar.lodestone.systems.rendering.shader.ShaderHolder;

/**
 * <h2>{@link AnomaliesMobsShaders}</h2>
 * <p>
 * Contains all the shaders for AnomaliesMobs, loaded using {@link ShaderHolder} objects through Lodestone.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "anomalies_fate", bus = Mod.EventBusSubscriber.Bus.MOD)
public class AnomaliesMobsShaders {

    public static ShaderHolder BABYLON = new ShaderHolder(new ResourceLocation("anomalies_fate", "babylon"), DefaultVertexFormat.f_85820_, new String[]{"GameTime"});
    public static ShaderHolder REALITY_TEAR = new ShaderHolder(new ResourceLocation("anomalies_fate", "reality_tear"), DefaultVertexFormat.f_85820_, new String[]{"GameTime"});
    public static ShaderHolder EA_BEAM = new ShaderHolder(new ResourceLocation("anomalies_fate", "ea_beam"), DefaultVertexFormat.f_85812_, new String[]{"GameTime"});

    @SubscribeEvent
    public static void shaderRegistry(RegisterShadersEvent event) {
        // All three holders go through the same call; a holder added above but not here would
        // never be registered.
        LodestoneShaderRegistry.registerShader(event, BABYLON);
        LodestoneShaderRegistry.registerShader(event, REALITY_TEAR);
        LodestoneShaderRegistry.registerShader(event, EA_BEAM);
    }
}
