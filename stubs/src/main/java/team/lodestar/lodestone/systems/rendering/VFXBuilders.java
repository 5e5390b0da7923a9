// Stand-in for Lodestone's VFXBuilders (not served here): a world builder that takes its buffer for the render type and walks a trail.
package team.lodestar.lodestone.systems.rendering;

import java.awt.Color;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;

public class VFXBuilders {
    public static WorldVFXBuilder createWorld() {
        return new WorldVFXBuilder();
    }

    public static class WorldVFXBuilder {
        public float r = 1, g = 1, b = 1, a = 1;
        public RenderType renderType;
        public MultiBufferSource bufferSource;

        public WorldVFXBuilder replaceBufferSource(MultiBufferSource bufferSource) {
            this.bufferSource = bufferSource;
            return this;
        }

        public WorldVFXBuilder setRenderType(RenderType renderType) {
            this.renderType = renderType;
            return this;
        }

        public WorldVFXBuilder setColor(Color color) {
            r = color.getRed() / 255f;
            g = color.getGreen() / 255f;
            b = color.getBlue() / 255f;
            return this;
        }

        public WorldVFXBuilder setColor(float r, float g, float b, float a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
            return this;
        }

        public WorldVFXBuilder setAlpha(float alpha) {
            this.a = alpha;
            return this;
        }

        /** Takes the buffer for the render type and, per point, its width and the per-point callback; no vertices are written. */
        public WorldVFXBuilder renderTrail(PoseStack poseStack, List<TrailPoint> trailSegments, Function<Float, Float> widthFunc, Consumer<Float> vfxOperator) {
            if (trailSegments.size() < 2)
                return this;
            MultiBufferSource source = bufferSource != null ? bufferSource : Minecraft.m_91087_().m_91269_().m_110104_();
            source.m_6299_(renderType);
            for (int i = 0; i < trailSegments.size(); i++) {
                float progress = i / (float) (trailSegments.size() - 1);
                widthFunc.apply(progress);
                vfxOperator.accept(progress);
            }
            return this;
        }
    }
}
