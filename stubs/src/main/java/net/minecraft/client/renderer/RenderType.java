// Stand-in for Minecraft's RenderType (not served here): a named draw state with its vertex format; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new HashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling, sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
            Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    private static RenderType entityType(String kind, ResourceLocation texture, boolean sort) {
        return CACHE.computeIfAbsent(kind + "[" + texture + "]",
                name -> new RenderType(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, sort, () -> {}, () -> {}));
    }

    public static RenderType m_110473_(ResourceLocation texture) { return entityType("entity_translucent", texture, true); }

    public static RenderType m_110488_(ResourceLocation texture) { return entityType("eyes", texture, false); }

    public VertexFormat m_110508_() { return format; }

    public VertexFormat.Mode m_173186_() { return mode; }

    public int m_110507_() { return bufferSize; }

    public boolean m_110405_() { return affectsCrumbling; }
}
