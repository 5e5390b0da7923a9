// Stand-in for the animation engine's SAEAnimationStack (not served here): animation layers by priority.
package net.slyrienengine.animator.playback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.slyrienengine.animator.api.ISAEAnimation;

public class SAEAnimationStack {
    public record Layer(int priority, ISAEAnimation animation) {
    }

    public final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(int priority, ISAEAnimation layer) {
        layers.add(new Layer(priority, layer));
        layers.sort(Comparator.comparingInt(Layer::priority));
    }

    public boolean isActive() {
        for (Layer layer : layers)
            if (layer.animation().isActive())
                return true;
        return false;
    }

    public void tick() {
        for (Layer layer : layers)
            layer.animation().tick();
    }
}
