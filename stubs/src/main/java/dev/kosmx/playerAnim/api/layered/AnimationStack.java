// Stand-in for PlayerAnimator's AnimationStack (not served here): a player's animation layers by priority.
package dev.kosmx.playerAnim.api.layered;

import java.util.Map;
import java.util.TreeMap;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class AnimationStack implements IAnimation {
    final Map<Integer, IAnimation> layers = new TreeMap<>();

    public void addAnimLayer(int priority, IAnimation layer) { layers.put(priority, layer); }

    @Override public boolean isActive() { return layers.values().stream().anyMatch(IAnimation::isActive); }

    /** Ticks each playing layer. */
    @Override public void tick() { for (IAnimation layer : layers.values()) if (layer.isActive()) layer.tick(); }

    @Override public void setupAnim(float tickDelta) { for (IAnimation layer : layers.values()) if (layer.isActive()) layer.setupAnim(tickDelta); }

    /** Each playing layer, lowest priority first, changes the transform the ones below gave. */
    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        for (IAnimation layer : layers.values()) if (layer.isActive()) value0 = layer.get3DTransform(modelName, type, tickDelta, value0);
        return value0;
    }
}
