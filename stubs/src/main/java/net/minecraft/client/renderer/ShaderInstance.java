// Stand-in for Minecraft's ShaderInstance (not served here): a named shader whose uniforms keep the values set; nothing is compiled.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    public final ResourceLocation location;
    public final VertexFormat format;
    public final Map<String, Uniform> uniforms = new HashMap<>();

    /**
     * Reads nothing from the provider; Minecraft loads and compiles here.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        this.location = location;
        this.format = format;
    }

    public Uniform m_173348_(String name) { return uniforms.get(name); }

    public Uniform m_173356_(String name) {
        Uniform u = uniforms.get(name);
        return u != null ? u : new Uniform(name);
    }
}
