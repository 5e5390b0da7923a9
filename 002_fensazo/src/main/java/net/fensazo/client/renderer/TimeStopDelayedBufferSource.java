package net.fensazo.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/**
 * A buffer source that keeps a separate immediate buffer source per render type,
 * so the collected geometry is only drawn when {@link #endBatch()} is called.
 */
public class TimeStopDelayedBufferSource implements MultiBufferSource {
    /**
     * Shared singleton; geometry accumulates here across calls until endBatch.
     */
    public static final TimeStopDelayedBufferSource INSTANCE = new TimeStopDelayedBufferSource();
    
    /**
     * A concurrent map, so computeIfAbsent creates at most one buffer per render type.
     */
    private final java.util.Map<RenderType, MultiBufferSource.BufferSource> delegates = new java.util.concurrent.ConcurrentHashMap<>();
    
    private TimeStopDelayedBufferSource() {}

    @Override
    public VertexConsumer m_6299_(RenderType renderType) {
        MultiBufferSource.BufferSource source = delegates.computeIfAbsent(renderType, rt -> {
            // One immediate buffer source per render type, sized for that render type
            return MultiBufferSource.m_109898_(new BufferBuilder(rt.m_110507_()));
        });
        return source.m_6299_(renderType);
    }

    /**
     * Flushes all cached buffers.
     */
    public void endBatch() {
        // Draws every cached type; the delegates are kept in the map and reused for the next
        // batch.
        for (MultiBufferSource.BufferSource source : delegates.values()) {
            source.m_109911_();
        }
    }
}
