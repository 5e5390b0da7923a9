/*
 * Draws a translucent, slowly pulsing sphere around a TimeStopInstance. It subtracts the camera
 * position from the instance position so the sphere is built in camera-relative space. It then
 * sets blend, depth and cull state on RenderSystem and emits latitude bands as one triangle strip
 * into the Tesselator's buffer. After drawing, it re-enables depth writing and culling and
 * disables blending.
 */
package net.fensazo.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class TimeStopBubbleRenderer {

    public static void renderBubble(com.mojang.blaze3d.vertex.PoseStack poseStack, net.fensazo.event.TimeStopInstance instance, float partialTick) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        // Render relative to camera
        Vec3 camPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        double x = instance.x - camPos.f_82479_;
        double y = instance.y - camPos.f_82480_;
        double z = instance.z - camPos.f_82481_;

        float time = (Minecraft.m_91087_().f_91074_.f_19797_ + partialTick) * 0.05f;
        // The radius swings up to 0.2 either side of instance.range. For example, at f_19797_ = 31
        // with partialTick 0.4, time ≈ 1.57, sin ≈ 1 and radius ≈ range + 0.2. A full cycle spans
        // about 126 units of f_19797_.
        double radius = instance.range + Math.sin(time) * 0.2;

        float red = 0.3f;
        float green = 0.1f;
        float blue = 0.5f;
        float alpha = 0.25f;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off so the shell's faces stay visible from inside the bubble as well as
        // outside.
        RenderSystem.disableCull();
        // Depth writes are off so the translucent shell does not hide geometry drawn behind it
        // afterwards.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85836_();
        poseStack.m_85837_(x, y + 1.0, z); // bubble center raised by one block.

        // Simple sphere render
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);

        int stacks = 20;
        int sectors = 20;
        float sectorStep = 2 * (float)Math.PI / sectors;
        // With 20 stacks and 20 sectors, each band spans π/20 (9°) of latitude and each sector 18°
        // of longitude.
        float stepStep = (float)Math.PI / stacks;

        for (int i = 0; i < stacks; ++i) {
            // stackAngle runs from π/2 down to π/2 - 19π/20, and nextStackAngle reaches -π/2. The
            // poles therefore sit on the local z axis, where xy shrinks to zero.
            float stackAngle = (float)Math.PI / 2 - i * stepStep;
            float xy = (float)(radius * Math.cos(stackAngle));
            float zPos = (float)(radius * Math.sin(stackAngle));

            float nextStackAngle = (float)Math.PI / 2 - (i + 1) * stepStep;
            float nextXY = (float)(radius * Math.cos(nextStackAngle));
            float nextZPos = (float)(radius * Math.sin(nextStackAngle));

            // j runs to sectors inclusive, so the final pair repeats angle 2π and closes each
            // band: 21 pairs, or 42 vertices, per band.
            for (int j = 0; j <= sectors; ++j) {
                float sectorAngle = j * sectorStep;

                float x1 = xy * (float)Math.cos(sectorAngle);
                float y1 = xy * (float)Math.sin(sectorAngle);
                
                buffer.m_252986_(matrix, x1, y1, zPos).m_85950_(red, green, blue, alpha).m_5752_();

                float x2 = nextXY * (float)Math.cos(sectorAngle);
                float y2 = nextXY * (float)Math.sin(sectorAngle);
                
                buffer.m_252986_(matrix, x2, y2, nextZPos).m_85950_(red, green, blue, alpha).m_5752_();
            }
        }

        // This draw must come before the pose pop and the state resets below, since the buffer was
        // built with the current matrix and blend settings.
        tesselator.m_85914_();
        poseStack.m_85849_();

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }
}
