// Stand-in for the animation engine's SAEAnimationHelper (not served here): remembers the animation last played on each entity.
package net.slyrienengine.animator.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public class SAEAnimationHelper {
    /** The animation id last played on each entity ("empty" stops what was playing). */
    public static final Map<Entity, String> PLAYING = new WeakHashMap<>();

    public static void playAnimation(Entity entity, String animation) { PLAYING.put(entity, animation); }
}
