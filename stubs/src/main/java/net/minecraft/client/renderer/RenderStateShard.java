// Stand-in for Minecraft's RenderStateShard (not served here): a named pair of setup/clear actions.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

public abstract class RenderStateShard {
    protected final String name;
    private final Runnable setupState, clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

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

    public static class LightmapStateShard extends RenderStateShard {
        public final boolean enabled;

        public LightmapStateShard(boolean enabled) {
            super("lightmap", () -> {}, () -> {});
            this.enabled = enabled;
        }
    }
}
