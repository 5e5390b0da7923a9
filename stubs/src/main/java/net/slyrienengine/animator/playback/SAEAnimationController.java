// Stand-in for the animation engine's SAEAnimationController (not served here): plays a raw animation's stages one after another.
package net.slyrienengine.animator.playback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.joml.Vector3f;

import net.slyrienengine.animator.api.ISAEAnimation;
import net.slyrienengine.animator.modifiers.SAEModifiers;

public class SAEAnimationController implements ISAEAnimation {
    private SAERawAnimation current;
    private int stage;
    private SAEAnimationPlayer player;
    public final List<SAEModifiers.Modifier> activeModifiers = new ArrayList<>();
    public int lastFadeLength;

    public void playAnimation(SAERawAnimation animation, int fadeLength) {
        current = animation;
        stage = 0;
        lastFadeLength = fadeLength;
        activeModifiers.clear();
        for (Supplier<? extends SAEModifiers.Modifier> modifier : animation.modifiers)
            activeModifiers.add(modifier.get());
        player = animation.animations.isEmpty() ? null : new SAEAnimationPlayer(animation.animations.get(0), animation.loopTypes.get(0));
    }

    public void stopAnimation(int fadeLength) {
        lastFadeLength = fadeLength;
        current = null;
        player = null;
        activeModifiers.clear();
    }

    @Override
    public boolean isActive() {
        return player != null && player.isActive();
    }

    @Override
    public void tick() {
        if (player == null)
            return;
        player.tick();
        if (!player.isActive()) {
            stage++;
            if (stage < current.animations.size())
                player = new SAEAnimationPlayer(current.animations.get(stage), current.loopTypes.get(stage));
            else
                stopAnimation(lastFadeLength);
        }
    }

    @Override
    public void setupAnim(float tickDelta) {
        if (player != null)
            player.setupAnim(tickDelta);
    }

    @Override
    public Vector3f get3DTransform(String modelName, TransformType type, float tickDelta, Vector3f value0) {
        return player != null ? player.get3DTransform(modelName, type, tickDelta, value0) : value0;
    }
}
