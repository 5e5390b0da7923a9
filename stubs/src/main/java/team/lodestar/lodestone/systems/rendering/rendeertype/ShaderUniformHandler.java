// Stand-in for Lodestone's ShaderUniformHandler (not served here): writes uniforms before a render type draws.
package team.lodestar.lodestone.systems.rendering.rendeertype;

import net.minecraft.client.renderer.ShaderInstance;

@FunctionalInterface
public interface ShaderUniformHandler {
    ShaderUniformHandler LUMITRANSPARENT = instance -> instance.m_173356_("LumiTransparency").m_5985_(1f);

    void updateShaderData(ShaderInstance instance);
}
