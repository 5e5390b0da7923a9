// Stand-in for Lodestone's LodestoneRenderType (not served here): a RenderType that keeps its uniform handler.
package team.lodestar.lodestone.systems.rendering;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;
import team.lodestar.lodestone.systems.rendering.rendeertype.ShaderUniformHandler;

public class LodestoneRenderType extends RenderType {
    public final boolean sortOnUpload;
    public ShaderUniformHandler uniformHandler;

    public LodestoneRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        this.sortOnUpload = sortOnUpload;
    }
}
