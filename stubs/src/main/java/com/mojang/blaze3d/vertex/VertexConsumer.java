// Stand-in for Mojang's VertexConsumer (not served here): takes vertices element by element; m_5752_ ends each one.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import net.minecraft.client.renderer.block.model.BakedQuad;

/**
 * Takes vertices element by element, with default methods that transform or unpack values before
 * the element calls; m_5752_ ends each vertex.
 */
public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_6122_(int r, int g, int b, int a);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_7122_(int u, int v);

    VertexConsumer m_7120_(int u, int v);

    VertexConsumer m_5601_(float x, float y, float z);

    void m_5752_();

    /** Fixes the colour of the following vertices until m_141991_. */
    void m_7404_(int r, int g, int b, int a);

    void m_141991_();

    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f v = pose.transform(new Vector4f(x, y, z, 1.0F));
        return m_5483_(v.x(), v.y(), v.z());
    }

    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    default VertexConsumer m_86008_(int packedOverlay) { return m_7122_(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF); }

    default VertexConsumer m_85969_(int packedLight) { return m_7120_(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF); }

    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        Vector3f n = normal.transform(new Vector3f(x, y, z));
        return m_5601_(n.x(), n.y(), n.z());
    }

    /** One whole vertex (the stand-in's models use this). */
    default void vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light) {
        m_5483_(x, y, z);
        m_85950_(r, g, b, a);
        m_7421_(u, v);
        m_7122_(overlay & 0xFFFF, overlay >> 16 & 0xFFFF);
        m_85969_(light);
        m_5752_();
    }

    default void m_85987_(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, int light, int overlay) {
        m_85995_(pose, quad, new float[] {1.0F, 1.0F, 1.0F, 1.0F}, r, g, b, new int[] {light, light, light, light}, overlay, false);
    }

    /** Each corner of the quad placed by the pose, tinted by the colour times the corner's brightness. */
    default void m_85995_(PoseStack.Pose pose, BakedQuad quad, float[] brightness, float r, float g, float b, int[] light, int overlay, boolean readExistingColor) {
        // Unlike Mojang's bulk quad method, this stub ignores readExistingColor and writes no
        // normal per corner; corners come as position-and-UV arrays.
        for (int i = 0; i < quad.corners.length; i++) {
            float[] c = quad.corners[i];
            m_252986_(pose.m_252922_(), c[0], c[1], c[2]);
            m_85950_(r * brightness[i], g * brightness[i], b * brightness[i], 1.0F);
            m_7421_(c[3], c[4]);
            m_7122_(overlay & 0xFFFF, overlay >> 16 & 0xFFFF);
            m_85969_(light[i]);
            m_5752_();
        }
    }
}
