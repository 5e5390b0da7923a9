// Stand-in for Forge's RenderLevelStageEvent (not served here): fired at a stage of drawing the level, with the frame's pose.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    /**
     * Three stages only; Forge's Stage is a class with more.
     */
    public enum Stage { AFTER_TRANSLUCENT_BLOCKS, AFTER_PARTICLES, AFTER_LEVEL }

    private final Stage stage;
    private final PoseStack poseStack;
    private final float partialTick;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, float partialTick) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    public Stage getStage() { return stage; }

    public PoseStack getPoseStack() { return poseStack; }
    public float getPartialTick() { return partialTick; }
}
