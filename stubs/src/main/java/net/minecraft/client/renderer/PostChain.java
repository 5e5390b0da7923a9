// Stand-in for Minecraft's PostChain (not served here): full-screen shader passes; no files are loaded, so it has none.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain {
    private final List<PostPass> f_110009_ = new ArrayList<>();
    private final RenderTarget screenTarget;
    private int f_110013_, f_110014_;
    /** The chain's own named targets (none, as no file is loaded). */
    private final Map<String, RenderTarget> customRenderTargets = new HashMap<>();

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget screenTarget, ResourceLocation location) {
        this.screenTarget = screenTarget;
        this.f_110013_ = screenTarget.width;
        this.f_110014_ = screenTarget.height;
    }

    public void m_110025_(int width, int height) {
        f_110013_ = width;
        f_110014_ = height;
    }

    /**
     * Runs no pass, as the chain holds none; Minecraft processes each pass in order.
     */
    public void m_110023_(float partialTick) {}

    /** One of the chain's own targets by name. */
    public RenderTarget m_110036_(String name) { return customRenderTargets.get(name); }

    /** The target a pass names: the screen for "minecraft:main", else one of the chain's own. */
    private RenderTarget getRenderTarget(String name) {
        if (name == null) return null;
        return name.equals("minecraft:main") ? screenTarget : customRenderTargets.get(name);
    }
}
