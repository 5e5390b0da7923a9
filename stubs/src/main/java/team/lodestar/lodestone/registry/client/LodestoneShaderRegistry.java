// Stand-in for Lodestone's LodestoneShaderRegistry (not served here): only what the parts call.
package team.lodestar.lodestone.registry.client;

import team.lodestar.lodestone.systems.rendering.shader.ShaderHolder;

public class LodestoneShaderRegistry {
    public static final ShaderHolder PARTICLE = new ShaderHolder("lodestone:particle/particle");
}
