// Stand-in for PlayerAnimator's PlayerAnimationRegistry (not served here): the loaded animations by id.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.resources.ResourceLocation;

public class PlayerAnimationRegistry {
    /** No animation files are loaded here, so this is empty unless code adds to it. */
    public static final Map<ResourceLocation, KeyframeAnimation> ANIMATIONS = new HashMap<>();

    public static KeyframeAnimation getAnimation(ResourceLocation id) { return ANIMATIONS.get(id); }
}
