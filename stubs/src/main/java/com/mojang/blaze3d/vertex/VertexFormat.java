// Stand-in for Mojang's VertexFormat (not served here): the ordered elements of a vertex.
package com.mojang.blaze3d.vertex;

import com.google.common.collect.ImmutableList;

public class VertexFormat {
    private final ImmutableList<VertexFormatElement> elements;

    public VertexFormat(VertexFormatElement... elements) { this.elements = ImmutableList.copyOf(elements); }

    public ImmutableList<VertexFormatElement> m_86023_() { return elements; }

    public enum Mode { QUADS, TRIANGLE_STRIP }
}
