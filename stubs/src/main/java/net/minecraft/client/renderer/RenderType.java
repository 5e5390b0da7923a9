// Stand-in for Minecraft's RenderType (not served here): a named draw state with its vertex format; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * The entity and cutout types are cached by kind and texture and have empty setup and clear
 * actions, unlike Minecraft's, which set render state through their shards; m_173215_ types run
 * their shards in list order on setup and again on clear.
 */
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

    public static RenderType m_110431_(ResourceLocation texture) { return entityType("armor_cutout_no_cull", texture, false); }

    public static RenderType m_110458_(ResourceLocation texture) { return entityType("entity_cutout_no_cull", texture, false); }

    /** Cut-out blocks on the block atlas. */
    public static RenderType m_110463_() { return entityType("cutout", InventoryMenu.f_39692_, false); }

    /** A render type set up and cleared by the composite state's shards. */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.shards.forEach(RenderStateShard::m_110185_), () -> state.shards.forEach(RenderStateShard::m_110188_));
    }

    /** The shards of a render type, collected by its builder. */
    public static final class CompositeState {
        public final List<RenderStateShard> shards;
        public final boolean outline;

        private CompositeState(List<RenderStateShard> shards, boolean outline) {
            this.shards = shards;
            this.outline = outline;
        }

        public static Builder m_110628_() { return new Builder(); }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * Shards are appended in call order, so setting one kind twice keeps both and kinds
             * never set are absent, unlike Minecraft's builder, which keeps one shard of each kind
             * and fills unset kinds with defaults.
             */
            private Builder add(RenderStateShard shard) { shards.add(shard); return this; }
            public Builder m_173292_(RenderStateShard.ShaderStateShard shader) { return add(shader); }
            public Builder m_173290_(RenderStateShard.TextureStateShard texture) { return add(texture); }
            public Builder m_110685_(RenderStateShard.TransparencyStateShard transparency) { return add(transparency); }
            public Builder m_110661_(RenderStateShard.CullStateShard cull) { return add(cull); }
            public Builder m_110671_(RenderStateShard.LightmapStateShard lightmap) { return add(lightmap); }
            public Builder m_110677_(RenderStateShard.OverlayStateShard overlay) { return add(overlay); }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(List.copyOf(shards), outline); }
        }
    }

    public static RenderType m_234338_(ResourceLocation texture) { return entityType("entity_translucent_emissive", texture, true); }

    public VertexFormat m_110508_() { return format; }

    public VertexFormat.Mode m_173186_() { return mode; }

    public int m_110507_() { return bufferSize; }

    public boolean m_110405_() { return affectsCrumbling; }
}
