// Stand-in for Lodestone's LodestoneShaderRegistry (not served here): only what the parts call.
package team.lodestar.lodestone.registry.client;

import net.minecraftforge.client.event.RegisterShadersEvent;
import team.lodestar.lodestone.systems.rendering.shader.ShaderHolder;

public class LodestoneShaderRegistry {
    public static final ShaderHolder PARTICLE = new ShaderHolder("lodestone:particle/particle");

    /** Registers the holder's shader; the holder gets the instance once it is loaded. */
    public static void registerShader(RegisterShadersEvent event, ShaderHolder holder) {
        try {
            event.registerShader(holder.createInstance(event.getResourceProvider()), holder::setShaderInstance);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
