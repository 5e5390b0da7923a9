// Stand-in for Minecraft's LevelRenderer (not served here): the level pass draws the shown level's entities; it has no chunks, weather or outlines.
package net.minecraft.client.renderer;

import org.joml.Matrix4f;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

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

    /** The level pass: light set up, then each entity but the camera's own drawn. */
    public void m_109599_(PoseStack poseStack, float partialTick, long finishNanoTime, boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer, LightTexture lightTexture, Matrix4f projection) {
        Lighting.setupLevel(poseStack.m_85850_().m_252922_());
        if (f_109465_ == null) return;
        MultiBufferSource.BufferSource buffer = f_109461_.m_91269_().m_110104_();
        for (Entity entity : f_109465_.m_104735_()) {
            if (entity != f_109461_.m_91288_()) renderEntity(entity, camera.m_90583_().f_82479_, camera.m_90583_().f_82480_, camera.m_90583_().f_82481_, partialTick, poseStack, buffer);
        }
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
