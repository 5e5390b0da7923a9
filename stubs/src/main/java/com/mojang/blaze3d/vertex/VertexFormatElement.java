// Stand-in for Mojang's VertexFormatElement (not served here): a named vertex attribute.
package com.mojang.blaze3d.vertex;

public record VertexFormatElement(String name) {}
