/*
 * Declares the Hakai particle shader holder, with its vertex format and uniform names. During
 * shader registration on the mod bus, it builds the instance from the event's resource provider
 * and hands it back to the holder through setShaderInstance.
 */
package net.velrito.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import team.lodestar.lodestone.systems.rendering.shader.ShaderHolder;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "anomalies_shinka", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ShinkaShaderRegistry {
    /**
     * The trailing strings are the uniform names, matching the six that ShinkaParticleRenderTypes
     * sets in its handler.
     */
    public static final ShaderHolder HAKAI_PARTICLE = new ShaderHolder(
            new ResourceLocation("anomalies_shinka", "particle/hakai_particle"),
            DefaultVertexFormat.f_85813_,
            "LumiTransparency", "DepthFade", "ClippingPlane", "ClippingColor", "ClippingWidth", "GameTime"
    );

    @SubscribeEvent
    public static void shaderRegistry(RegisterShadersEvent event) {
        try {
            event.registerShader(HAKAI_PARTICLE.createInstance(event.getResourceProvider()), HAKAI_PARTICLE::setShaderInstance);
        } catch (Exception e) {
            // If createInstance throws, registerShader is never reached and the holder's callback
            // never runs. Only the message is printed, and loading continues.
            System.err.println("[Anomalies Shinka] Failed to register Hakai Particle shader: " + e.getMessage());
        }
    }
}
