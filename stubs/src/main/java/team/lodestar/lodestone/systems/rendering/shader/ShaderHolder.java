// Stand-in for Lodestone's ShaderHolder (not served here): a shader shard that also supplies its instance; no shader is loaded here.
package team.lodestar.lodestone.systems.rendering.shader;

import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.ShaderInstance;

public class ShaderHolder extends RenderStateShard.ShaderStateShard implements Supplier<ShaderInstance> {
    public final String name;

    public ShaderHolder(String name) {
        super(() -> null);
        this.name = name;
    }

    @Override
    public ShaderInstance get() {
        return null;
    }
}
