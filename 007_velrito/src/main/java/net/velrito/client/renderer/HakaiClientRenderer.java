/*
 * Draws a purple, additively blended copy of an entity that shakes and pulses while its Hakai
 * erase effect is active. renderAfterImage reads the entity's persistent flags and EraseTick and
 * turns them into a progress value over 14 ticks. From that progress it derives scale, shake and
 * alpha. It then runs the caller's RenderCall with a buffer source that sends every request to one
 * lodestone additive render type, wrapped in ColorOverrideVertexConsumer to force the colour. A
 * thread-local guard stops the RenderCall from drawing a nested after-image.
 */
package net.velrito.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;

public class HakaiClientRenderer {
    /**
     * Per-thread flag that is true only while renderAfterImage is inside its RenderCall; it starts
     * false, so the first call on any thread goes ahead.
     */
    private static final ThreadLocal<Boolean> RENDER_RECURSION_GUARD = ThreadLocal.withInitial(() -> false);

    /**
     * Lets renderers called from inside the RenderCall tell the after-image pass apart from a
     * normal draw.
     */
    public static boolean isRenderingAfterImage() {
        return RENDER_RECURSION_GUARD.get();
    }

    public static void renderAfterImage(Entity entity, ResourceLocation textureLocation, PoseStack poseStack,
                                        MultiBufferSource bufferSource, int packedLight, RenderCall renderCall) {
        // Draws only when IsHakaiFrozen and IsHakaiAfterImageActive are both set and
        // IsGettingErased is not; a null entity also returns without drawing.
        if (entity == null || !entity.getPersistentData().m_128471_("IsHakaiFrozen") || !entity.getPersistentData().m_128471_("IsHakaiAfterImageActive") || entity.getPersistentData().m_128471_("IsGettingErased"))
            return;
        // If the RenderCall leads back here on the same thread, return instead of starting another
        // after-image.
        if (RENDER_RECURSION_GUARD.get()) {
            return;
        }
        RENDER_RECURSION_GUARD.set(true);
        // The finally block clears the guard even when rendering throws, so later frames on this
        // thread are not all skipped.
        try {
            int tick = entity.getPersistentData().m_128451_("EraseTick");
            float partialTicks = Minecraft.m_91087_().m_91296_();
            // partialTicks smooths progress between ticks; tick 7 with partialTicks 0 gives 0.5,
            // and anything past tick 14 is held at 1.
            float progress = (tick + partialTicks) / 14.0F;
            if (progress > 1.0f) progress = 1.0f;
            float scale;
            // Scale rises from 1.0 to 1.7 with an ease-out cubic over the first 40 percent, then
            // falls back to 1.0 with an ease-in-out cubic; the two halves meet at 1.7 when
            // progress is 0.4. At progress 0.5, t is about 0.167, easeT about 0.019 and scale
            // about 1.687.
            if (progress < 0.4f) {
                float t = progress / 0.4f;
                float easeT = (float)(1.0 - Math.pow(1.0 - t, 3));
                scale = 1.0f + (easeT * 0.7f);
            } else {
                float t = (progress - 0.4f) / 0.6f;
                float easeT = t < 0.5 ? 4 * t * t * t : 1.0f - (float)Math.pow(-2 * t + 2, 3) / 2;
                scale = 1.7f - (easeT * 0.7f);
            }
            // Shake strength is sin(progress·π) × 0.25: zero at the start and end, and largest at
            // progress 0.5, where each axis offset stays within ±0.125.
            float angle = progress * (float)Math.PI;
            float shakeIntensity = (float)Math.sin(angle) * 0.25f;
            float shakeX = (ThreadLocalRandom.current().nextFloat() - 0.5f) * shakeIntensity;
            float shakeY = (ThreadLocalRandom.current().nextFloat() - 0.5f) * shakeIntensity;
            float shakeZ = (ThreadLocalRandom.current().nextFloat() - 0.5f) * shakeIntensity;
            // Alpha falls linearly from 0.8 to 0; progress 0.5 gives 0.4, which becomes aVal 102.
            float alpha = (1.0f - progress) * 0.8f;
            if (alpha < 0.0f) alpha = 0.0f;
            poseStack.m_85836_();
            poseStack.m_252880_(shakeX, shakeY, shakeZ);
            float height = entity.m_20206_();
            poseStack.m_252880_(0, height / 2.0f, 0);
            poseStack.m_85841_(scale, scale, scale);
            poseStack.m_252880_(0, -height / 2.0f, 0);
            RenderTypeToken token = RenderTypeToken.createCachedToken(textureLocation);
            RenderType lodestoneAdditive = LodestoneRenderTypeRegistry.ADDITIVE_TEXTURE.applyAndCache(token);
            Color color = new Color(180, 70, 255); // Cor roxa
            int r = color.getRed();
            int g = color.getGreen();
            int b = color.getBlue();
            int aVal = (int)(alpha * 255);
            // The requested renderType is ignored: every request gets the consumer for the cached
            // additive type, wrapped so its colour is forced to the fixed purple and its alpha is
            // scaled by aVal.
            MultiBufferSource wrappedBuffer = (RenderType renderType) -> {
                VertexConsumer parentConsumer = bufferSource.m_6299_(lodestoneAdditive);
                return new ColorOverrideVertexConsumer(parentConsumer, r, g, b, aVal);
            };
            renderCall.render(poseStack, wrappedBuffer, packedLight);
            poseStack.m_85849_();
        } finally {
            RENDER_RECURSION_GUARD.set(false);
        }
    }
    @FunctionalInterface
    public interface RenderCall {
        void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight);
    }
    /**
     * Passes vertex data through to the wrapped consumer unchanged except for colour. The
     * per-vertex and default colour calls swap in the fixed RGB and scale the incoming alpha by
     * a/255. The quad methods pass the fixed RGB as 0–1 floats in place of the caller's tint.
     */
    private static class ColorOverrideVertexConsumer implements VertexConsumer {
        private final VertexConsumer parent;
        private final int r, g, b, a;
        public ColorOverrideVertexConsumer(VertexConsumer parent, int r, int g, int b, int a) {
            this.parent = parent;
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
        }
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            parent.m_5483_(x, y, z);
            return this;
        }
        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            // With aVal 102, an incoming alpha of 255 becomes 102 and an incoming 128 becomes 51.
            parent.m_6122_(this.r, this.g, this.b, (int)(a * (this.a / 255.0f)));
            return this;
        }
        @Override
        public VertexConsumer m_7421_(float u, float v) {
            parent.m_7421_(u, v);
            return this;
        }
        @Override
        public VertexConsumer m_7122_(int u, int v) {
            parent.m_7122_(u, v);
            return this;
        }
        @Override
        public VertexConsumer m_7120_(int u, int v) {
            parent.m_7120_(u, v);
            return this;
        }
        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            parent.m_5601_(x, y, z);
            return this;
        }
        @Override
        public void m_5752_() {
            parent.m_5752_();
        }
        @Override
        public void m_7404_(int r, int g, int b, int a) {
            parent.m_7404_(this.r, this.g, this.b, (int)(a * (this.a / 255.0f)));
        }
        @Override
        public void m_141991_() {
            parent.m_141991_();
        }
        @Override
        public void m_85987_(PoseStack.Pose poseEntry, BakedQuad quad, float red, float green, float blue, int combinedLight, int combinedOverlay) {
            parent.m_85987_(poseEntry, quad, r / 255.0f, g / 255.0f, b / 255.0f, combinedLight, combinedOverlay);
        }
        @Override
        public void m_85995_(PoseStack.Pose poseEntry, BakedQuad quad, float[] brightness, float red, float green, float blue, int[] combinedLight, int combinedOverlay, boolean readExistingColor) {
            // readExistingColor is passed as false whatever the caller asked, together with the
            // fixed RGB.
            parent.m_85995_(poseEntry, quad, brightness, r / 255.0f, g / 255.0f, b / 255.0f, combinedLight, combinedOverlay, false);
        }
    }
}
