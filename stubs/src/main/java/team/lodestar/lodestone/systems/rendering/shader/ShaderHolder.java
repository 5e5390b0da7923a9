// Stand-in for Lodestone's ShaderHolder (not served here): a shader shard that also supplies its instance; no shader is loaded here.
package team.lodestar.lodestone.systems.rendering.shader;

import java.io.IOException;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderHolder extends RenderStateShard.ShaderStateShard implements Supplier<ShaderInstance> {
    public final String name;
    public final ResourceLocation location;
    public final VertexFormat format;
    public final String[] uniforms;
    private ShaderInstance instance;

    public ShaderHolder(String name) {
        this(new ResourceLocation(name), null);
    }

    public ShaderHolder(ResourceLocation location, VertexFormat format, String... uniforms) {
        super(() -> null);
        this.name = location.toString();
        this.location = location;
        this.format = format;
        this.uniforms = uniforms;
    }

    public ShaderInstance createInstance(ResourceProvider provider) throws IOException {
        return new ShaderInstance(provider, location, format);
    }

    /** Called once the host has loaded the shader. */
    public void setShaderInstance(ShaderInstance instance) {
        this.instance = instance;
    }

    public Supplier<ShaderInstance> getInstance() {
        return this;
    }

    /** The loaded shader; null until the host has loaded it. */
    @Override
    public ShaderInstance get() {
        return instance;
    }
}
