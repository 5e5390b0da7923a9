// Stand-in for the animation engine's SAEAnimationRegistry (not served here): animations by id.
package net.slyrienengine.animator;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.slyrienengine.animator.data.SAEAnimation;

public class SAEAnimationRegistry {
    public static final Map<ResourceLocation, SAEAnimation> ANIMATIONS = new HashMap<>();

    public static SAEAnimation getAnimation(ResourceLocation id) {
        return ANIMATIONS.get(id);
    }
}
