package net.fensazo.access;

import net.minecraft.client.Camera;
import net.minecraft.resources.ResourceLocation;

/**
 * Adds time-stop shader control to the game renderer.
 */
public interface IShaderGameRenderer {
    /**
     * Loads an effect to the game renderer using the specified resource location.
     */
    void omega$loadEffect(ResourceLocation location);

    /**
     * Returns the current status of post processors.
     */
    boolean omega$tsShaderStatus();

    /**
     * Returns the current frame count value.
     */
    float omega$getFrameCount();

    /**
     * Returns the fov value for post processors.
     */
    float omega$getFov(Camera pActiveRenderInfo, float pPartialTicks, boolean pUseFOVSetting);
}
