// Stand-in for Mojang's RenderSystem (not served here): GL state calls do nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

/**
 * Every GL call here has an empty body, unlike Mojang's RenderSystem, which changes OpenGL state;
 * only the model-view stack and an identity projection hold values.
 */
public class RenderSystem {
    private static final PoseStack MODEL_VIEW_STACK = new PoseStack();
    private static final Matrix4f PROJECTION = new Matrix4f();

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {}

    public static void blendFunc(int src, int dst) {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void depthMask(boolean write) {}

    public static void enableCull() {}

    public static void disableCull() {}

    public static void setShaderColor(float r, float g, float b, float a) {}

    public static void resetTextureMatrix() {}

    public static void setShader(Supplier<ShaderInstance> shader) {}

    /** The model-view pose stack the next draws use. */
    public static PoseStack getModelViewStack() { return MODEL_VIEW_STACK; }

    public static void applyModelViewMatrix() {}

    public static Matrix4f getProjectionMatrix() { return PROJECTION; }
}
