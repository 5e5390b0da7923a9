// Stand-in for Minecraft's MultiBufferSource (not served here): hands out a buffer per render type; BufferSource records the batches drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    /** A buffer source drawing each type's batch when ended; the stand-in keeps one builder per type rather than sharing the given one. */
    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(); }

    class BufferSource implements MultiBufferSource {
        public record Batch(RenderType renderType, List<BufferBuilder.Vertex> vertices) {}

        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        public final List<Batch> drawn = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return building.computeIfAbsent(renderType, rt -> new BufferBuilder());
        }

        /**
         * Records each pending batch rather than drawing it; Minecraft draws it between the type's
         * setup and clear.
         */
        public void m_109911_() {
            building.forEach((rt, buffer) -> {
                rt.m_110185_();
                drawn.add(new Batch(rt, List.copyOf(buffer.vertices)));
                rt.m_110188_();
            });
            building.clear();
        }
    }
}
