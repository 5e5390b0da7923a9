// Stand-in for Minecraft's RenderStateShard (not served here): a named pair of setup/clear actions.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Every shard subclass here passes empty setup and clear actions, so m_110185_ and m_110188_
 * change no render state for them and their fields only record the setting, unlike Minecraft,
 * whose shards set the shader, texture, depth test, write masks, culling and lightmap on setup.
 */
public abstract class RenderStateShard {
    protected final String name;
    private final Runnable setupState, clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public static final ShaderStateShard f_173065_ = new ShaderStateShard(() -> null);
    public static final DepthTestStateShard f_110113_ = new DepthTestStateShard("always");
    public static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);
    public static final CullStateShard f_110110_ = new CullStateShard(false);
    public static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
    public static final OverlayStateShard f_110154_ = new OverlayStateShard(true);

    public void m_110185_() { setupState.run(); }

    public void m_110188_() { clearState.run(); }

    @Override
    public String toString() { return name; }

    public static class ShaderStateShard extends RenderStateShard {
        public final Supplier<ShaderInstance> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> {}, () -> {});
            this.shader = shader;
        }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class CullStateShard extends RenderStateShard {
        public final boolean enabled;

        public CullStateShard(boolean enabled) {
            super("cull", () -> {}, () -> {});
            this.enabled = enabled;
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        public final ResourceLocation texture;
        public final boolean blur, mipmap;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {}, () -> {});
            this.texture = texture;
            this.blur = blur;
            this.mipmap = mipmap;
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public final String function;

        public DepthTestStateShard(String function) {
            super("depth_test", () -> {}, () -> {});
            this.function = function;
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public final boolean writeColor, writeDepth;

        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            super("write_mask", () -> {}, () -> {});
            this.writeColor = writeColor;
            this.writeDepth = writeDepth;
        }
    }

    public static class OverlayStateShard extends RenderStateShard {
        public final boolean enabled;

        public OverlayStateShard(boolean enabled) {
            super("overlay", () -> {}, () -> {});
            this.enabled = enabled;
        }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public final boolean enabled;

        public LightmapStateShard(boolean enabled) {
            super("lightmap", () -> {}, () -> {});
            this.enabled = enabled;
        }
    }
}
