// Stand-in for Minecraft's OverlayTexture (not served here): packs the hurt/white-flash overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = m_118093_(0, 10);

    public static int m_118093_(int u, int v) { return u | v << 16; }

    /** The white-flash column for a flash strength from 0 to 1. */
    public static int m_118088_(float whiteOverlay) { return (int) (whiteOverlay * 15.0F); }

    /** The red hurt row when hurt, the plain row otherwise. */
    public static int m_118096_(boolean hurt) { return hurt ? 3 : 10; }
}
