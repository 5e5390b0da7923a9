// Stand-in for Lodestone's RenderTypeToken (not served here): a texture key for cached render types.
package team.lodestar.lodestone.systems.rendering.rendeertype;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RenderTypeToken {
    private static final Map<ResourceLocation, RenderTypeToken> CACHED = new HashMap<>();
    public final ResourceLocation texture;

    protected RenderTypeToken(ResourceLocation texture) {
        this.texture = texture;
    }

    public static RenderTypeToken createCachedToken(ResourceLocation texture) {
        return CACHED.computeIfAbsent(texture, RenderTypeToken::new);
    }
}
