// Stand-in for Mojang's NativeImage (not served here): an image's encoded bytes; nothing is decoded or uploaded here.
package com.mojang.blaze3d.platform;

import java.io.IOException;
import java.io.InputStream;

public class NativeImage {
    private final byte[] data;

    private NativeImage(byte[] data) { this.data = data; }

    public static NativeImage m_85058_(InputStream in) throws IOException { return new NativeImage(in.readAllBytes()); }
}
