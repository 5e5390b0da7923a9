package net.fensazo.access;

import java.util.List;

import net.minecraft.client.renderer.PostPass;

/**
 * Exposes a post-effect chain's private passes and processing.
 */
public interface IPostChainAccessor
{
    /**
     * Returns post-processing passes.
     */
    List<PostPass> omega$getPasses();

    /**
     * Resizes frame buffers.
     */
    void omega$resize();

    /**
     * Processes frames with a specific partial ticks.
     */
    void omega$process(float partialTicks);

    /**
     * Returns whether the uniform was set on some pass.
     */
    boolean omega$setUniform(String s, Object o);
}
