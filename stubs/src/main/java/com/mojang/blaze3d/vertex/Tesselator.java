// Stand-in for Mojang's Tesselator (not served here): the shared buffer of immediate draws; ending a draw records it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();
    /** The vertices of each draw ended so far. */
    public final List<List<BufferBuilder.Vertex>> drawn = new ArrayList<>();

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
        // Records vertices; Mojang's draws them instead.
        drawn.add(List.copyOf(builder.vertices));
        builder.vertices.clear();
    }
}
