// Stand-in for Lodestone's RenderTypeProvider (not served here): builds a render type per texture token.
package team.lodestar.lodestone.systems.rendering.rendeertype;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import team.lodestar.lodestone.systems.rendering.LodestoneRenderType;

public class RenderTypeProvider {
    private final Function<RenderTypeToken, LodestoneRenderType> function;
    private final Map<RenderTypeToken, LodestoneRenderType> cache = new HashMap<>();

    public RenderTypeProvider(Function<RenderTypeToken, LodestoneRenderType> function) {
        this.function = function;
    }

    public LodestoneRenderType apply(RenderTypeToken token) {
        return function.apply(token);
    }

    public LodestoneRenderType applyAndCache(RenderTypeToken token) {
        return cache.computeIfAbsent(token, function);
    }
}
