// Stand-in for GeckoLib's AnimatableTexture (not served here): an animated texture's frame time, kept per texture; nothing is uploaded.
package software.bernie.geckolib.cache.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class AnimatableTexture {
    /** The tick each animated texture was last set to. */
    public static final Map<ResourceLocation, Integer> TICKS = new HashMap<>();

    public static void setAndUpdate(ResourceLocation texture, int tick) { TICKS.put(texture, tick); }
}
