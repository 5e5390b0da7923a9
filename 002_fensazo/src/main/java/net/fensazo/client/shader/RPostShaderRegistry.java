/*
 * Builds two post-processing chains from JSON definitions in the anomalies_time namespace and
 * keeps them in static fields. bootstrap must run before either field is read.
 */
package net.fensazo.client.shader;

import net.fensazo.access.IPostChainAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class RPostShaderRegistry {
    public static IPostChainAccessor TIMESTOP;

    public static IPostChainAccessor DESATURATE;

    public static Matrix4f InverseProjectionMatrix = new Matrix4f();

    public static void bootstrap() {
        Minecraft minecraft = Minecraft.m_91087_();
        try {
            TIMESTOP = (IPostChainAccessor) new PostChain(minecraft.m_91097_(), minecraft.m_91098_(), minecraft.m_91385_(), new ResourceLocation("anomalies_time", "shaders/post/timestop.json"));

            DESATURATE = (IPostChainAccessor) new PostChain(minecraft.m_91097_(), minecraft.m_91098_(), minecraft.m_91385_(), new ResourceLocation("anomalies_time", "shaders/post/desaturate.json"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
