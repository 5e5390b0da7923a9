// Stand-in for Minecraft's GameRenderer (not served here): owns the main camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera m_109153_() { return mainCamera; }

    /** The position-colour and particle shaders; no shaders are compiled here. */
    public static ShaderInstance m_172811_() { return null; }

    public static ShaderInstance m_172829_() { return null; }
}
