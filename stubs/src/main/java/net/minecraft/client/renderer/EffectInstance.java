// Stand-in for Minecraft's EffectInstance (not served here): one post pass; its uniforms keep the values set.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.shaders.Uniform;

public class EffectInstance {
    public final Map<String, Uniform> uniforms = new HashMap<>();

    /** The uniform the shader declares under that name, or null. */
    public Uniform m_108952_(String name) { return uniforms.get(name); }
    /** The uniform under that name, or a loose one (values set on it go nowhere) when the shader declares none. */
    public Uniform m_108960_(String name) { return uniforms.getOrDefault(name, new Uniform(name)); }
}
