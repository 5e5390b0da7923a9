// Stand-in for Mojang's GlStateManager (not served here): only the blend factors the parts name.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    /**
     * Two constants each; the real enums list every GL factor.
     */
    public enum SourceFactor { ONE, DST_COLOR }

    public enum DestFactor { ONE_MINUS_SRC_ALPHA, ONE_MINUS_SRC_COLOR }
}
