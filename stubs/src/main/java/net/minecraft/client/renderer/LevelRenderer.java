// Stand-in for Minecraft's LevelRenderer (not served here): the level pass draws the shown level's entities and posts Forge's level stages; it has no chunks, weather or outlines.
package net.minecraft.client.renderer;

import org.joml.Matrix4f;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public class LevelRenderer {
    private final Minecraft f_109461_;
    private final EntityRenderDispatcher f_109463_;
    /** The level shown, and the renderer's tick count. */
    private ClientLevel f_109465_;
    private int f_109477_;

    public LevelRenderer(Minecraft minecraft, EntityRenderDispatcher entityRenderDispatcher) {
        this.f_109461_ = minecraft;
        this.f_109463_ = entityRenderDispatcher;
    }

    public void setLevel(ClientLevel level) { f_109465_ = level; }

    public void tick() { f_109477_++; }

    /** Marks every chunk for rebuilding; there are no chunk meshes here. */
    public void m_109826_() {}

    /** The level pass: light set up; each entity its renderer draws in the view (within 128 blocks) drawn, but the camera's own unless the view is detached (and no local player but the camera's), their batches ended;
     *  then Forge's stages (translucent blocks, particles, the level's end). */
    public void m_109599_(PoseStack poseStack, float partialTick, long finishNanoTime, boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer, LightTexture lightTexture, Matrix4f projection) {
        Lighting.setupLevel(poseStack.m_85850_().m_252922_());
        if (f_109465_ == null) return;
        MultiBufferSource.BufferSource buffer = f_109461_.m_91269_().m_110104_();
        Vec3 cam = camera.m_90583_();
        // A 128-block sphere, where Minecraft culls against the view's frustum planes.
        Frustum frustum = new Frustum(cam, 128.0);
        for (Entity entity : f_109465_.m_104735_()) {
            if (f_109463_.m_114397_(entity, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)
                    && (entity != camera.m_90592_() || camera.m_90594_()) && (!(entity instanceof LocalPlayer) || camera.m_90592_() == entity))
                renderEntity(entity, cam.f_82479_, cam.f_82480_, cam.f_82481_, partialTick, poseStack, buffer);
        }
        buffer.m_109911_();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poseStack, partialTick));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, partialTick));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, poseStack, partialTick));
        buffer.m_109911_();
    }

    /** Draws an entity at its position between last tick's and this tick's, relative to the camera. */
    private void renderEntity(Entity entity, double camX, double camY, double camZ, float partialTick, PoseStack poseStack, MultiBufferSource buffer) {
        double x = Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_());
        double y = Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_());
        double z = Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_());
        float yRot = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
        f_109463_.m_114384_(entity, x - camX, y - camY, z - camZ, yRot, partialTick, poseStack, buffer, f_109463_.m_114394_(entity, partialTick));
    }

    /** Rain and snow around the camera, their drops placed by the time (ticks + partialTick); the stand-in's levels have no weather, so none is drawn. */
    private void renderSnowAndRain(LightTexture lightTexture, float partialTick, double camX, double camY, double camZ) {
        float time = f_109477_ + partialTick;
    }

    /** Rain sounds near the camera: none without weather. */
    public void tickRain(Camera camera) {}

    /** The glowing entities' outline pass: none glow here. */
    public void doEntityOutline() {}
}
