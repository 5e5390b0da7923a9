// Stand-in for Lodestone's PostProcessHandler (not served here): keeps the post processors added and applies each after the level is drawn.
package team.lodestar.lodestone.systems.postprocess;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PostProcessHandler {
    public static final List<PostProcessor> INSTANCES = new ArrayList<>();

    public static void addInstance(PostProcessor instance) { INSTANCES.add(instance); }

    /** Lodestone's client listener: at the level's end each post processor runs with the level pass's pose. */
    @SubscribeEvent
    public static void renderLast(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        PostProcessor.viewModelStack = event.getPoseStack();
        INSTANCES.forEach(PostProcessor::applyPostProcess);
    }
}
