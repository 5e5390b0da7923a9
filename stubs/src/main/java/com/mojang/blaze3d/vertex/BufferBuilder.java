// Stand-in for Mojang's BufferBuilder (not served here): records the vertices it was given.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light) {}

    public final List<Vertex> vertices = new ArrayList<>();
    private float x, y, z, u, v;
    private int[] color = {255, 255, 255, 255};
    private int[] defaultColor;
    private int overlay, light;

    public BufferBuilder() {}

    /** The capacity only sizes the real buffer's memory. */
    public BufferBuilder(int capacity) {}

    /** Starts a new draw of the given kind: the vertices so far are dropped. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { vertices.clear(); }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x; this.y = (float) y; this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        color = new int[] {r, g, b, a};
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u; this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        overlay = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        light = u | v << 16;
        return this;
    }

    /** Normals are not kept. */
    @Override
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override
    public void m_5752_() {
        int[] c = defaultColor != null ? defaultColor : color;
        vertices.add(new Vertex(x, y, z, c[0] / 255.0F, c[1] / 255.0F, c[2] / 255.0F, c[3] / 255.0F, u, v, overlay, light));
    }

    @Override
    public void m_7404_(int r, int g, int b, int a) { defaultColor = new int[] {r, g, b, a}; }

    @Override
    public void m_141991_() { defaultColor = null; }
}
