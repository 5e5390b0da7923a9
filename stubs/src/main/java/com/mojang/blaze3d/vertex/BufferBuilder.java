// Stand-in for Mojang's BufferBuilder (not served here): records the vertices it was given.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light) {}

    public final List<Vertex> vertices = new ArrayList<>();

    @Override
    public void vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light) {
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light));
    }
}
