// Stand-in for Mojang's DefaultVertexFormat (not served here): the element sets entity and particle drawing use.
package com.mojang.blaze3d.vertex;

/**
 * Elements here carry only a name, unlike Mojang's, which also give each attribute's type, count
 * and usage.
 */
public class DefaultVertexFormat {
    public static final VertexFormatElement POSITION = new VertexFormatElement("Position");
    public static final VertexFormatElement COLOR = new VertexFormatElement("Color");
    public static final VertexFormatElement UV0 = new VertexFormatElement("UV0");
    public static final VertexFormatElement UV1 = new VertexFormatElement("UV1");
    public static final VertexFormatElement f_85808_ = new VertexFormatElement("UV2");
    public static final VertexFormatElement f_85809_ = new VertexFormatElement("Normal");
    public static final VertexFormat f_85812_ = new VertexFormat(POSITION, COLOR, UV0, UV1, f_85808_, f_85809_);
    public static final VertexFormat f_85813_ = new VertexFormat(POSITION, UV0, COLOR, f_85808_);
    public static final VertexFormat f_85820_ = new VertexFormat(POSITION, COLOR, UV0, f_85808_);
    public static final VertexFormat f_85815_ = new VertexFormat(POSITION, COLOR);
}
