// Stand-in for Minecraft's Lighting (not served here): the light directions set up for a level pass; no GL state exists here.
package com.mojang.blaze3d.platform;

import org.joml.Matrix4f;

public class Lighting {
    /** The overworld's two light directions, turned by the view; nothing is lit here. */
    public static void setupLevel(Matrix4f matrix) {}
}
