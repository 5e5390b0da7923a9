// Stand-in for Lodestone's StateShards (not served here): only what the parts call.
package team.lodestar.lodestone.systems.rendering;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.RenderStateShard;
import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;

public class StateShards extends RenderStateShard {
    private StateShards() { super("lodestone_state_shards", () -> {}, () -> {}); }

    public static final RenderStateShard.TransparencyStateShard ADDITIVE_TRANSPARENCY = new RenderStateShard.TransparencyStateShard(
            "additive_transparency", LodestoneRenderTypeRegistry.ADDITIVE_FUNCTION, () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });
    public static final RenderStateShard.TransparencyStateShard NORMAL_TRANSPARENCY = new RenderStateShard.TransparencyStateShard(
            "normal_transparency", LodestoneRenderTypeRegistry.TRANSPARENT_FUNCTION, () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });
}
