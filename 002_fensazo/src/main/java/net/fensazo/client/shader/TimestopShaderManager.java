package net.fensazo.client.shader;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Collects the time-stop bubbles of a frame and draws them through the "timestop" post chain,
 * whose "timestop" target is the depth copy kept here.
 */
public class TimestopShaderManager {
    /**
     * Depth copy of the main render target, made when the first bubble is drawn; null before.
     */
    @Nullable
    public static RenderTarget TIMESTOP_DEPTH_BUFFER;

    /**
     * The queue for the current frame: filled by renderBubble and emptied by renderAll, with no
     * locking.
     */
    private static final List<Bubble> BUBBLES = new ArrayList<>();

    /**
     * One bubble: its centre in the world, current and full radius, colour, whether it is drawn,
     * and its opacity.
     */
    public static class Bubble {
        public final Vec3 center;
        public final float radius;
        public final float maxRadius;
        public final Vec3 color;
        public final boolean visible;
        public final float alpha;

        public Bubble(Vec3 center, float radius, float maxRadius, Vec3 color, boolean visible, float alpha) {
            this.center = center;
            this.radius = radius;
            this.maxRadius = maxRadius;
            this.color = color;
            this.visible = visible;
            this.alpha = alpha;
        }
    }

    /**
     * Queues a bubble for this frame's pass.
     */
    public static void renderBubble(Bubble bubble) {
        // Sized to the window on first use; the true flag gives it a depth attachment.
        if (TIMESTOP_DEPTH_BUFFER == null) {
            Minecraft mc = Minecraft.m_91087_();
            TIMESTOP_DEPTH_BUFFER = new TextureTarget(mc.m_91268_().m_85441_(), mc.m_91268_().m_85442_(), true, Minecraft.f_91002_);
        }
        BUBBLES.add(bubble);
    }

    /**
     * Runs the time-stop chain once per queued bubble, with the bubble's centre relative to the
     * camera, then empties the queue.
     */
    public static void renderAll(float partialTicks) {
        // Without a loaded chain nothing is drawn, but the queue is still cleared below, so
        // bubbles never pile up across frames.
        if (!BUBBLES.isEmpty() && RPostShaderRegistry.TIMESTOP != null) {
            // set copies the projection before inverting, so the system matrix is left untouched;
            // one inverse serves every bubble this frame.
            RPostShaderRegistry.InverseProjectionMatrix.set(RenderSystem.getProjectionMatrix()).invert();
            Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
            for (Bubble bubble : BUBBLES) {
                // A hidden bubble is skipped but still cleared with the rest.
                if (!bubble.visible) continue;
                // The centre is made camera-relative before narrowing to float; for example,
                // centre (100, 64, 100) with the camera at (98, 65, 100) gives (2, -1, 0).
                Vec3 c = bubble.center.m_82546_(camera);
                RPostShaderRegistry.TIMESTOP.omega$setUniform("InvProjMat", RPostShaderRegistry.InverseProjectionMatrix);
                RPostShaderRegistry.TIMESTOP.omega$setUniform("Center", new Vector3f((float) c.f_82479_, (float) c.f_82480_, (float) c.f_82481_));
                RPostShaderRegistry.TIMESTOP.omega$setUniform("Radius", bubble.radius);
                RPostShaderRegistry.TIMESTOP.omega$setUniform("MaxRadius", bubble.maxRadius);
                RPostShaderRegistry.TIMESTOP.omega$setUniform("Color", new Vector3f((float) bubble.color.f_82479_, (float) bubble.color.f_82480_, (float) bubble.color.f_82481_));
                RPostShaderRegistry.TIMESTOP.omega$setUniform("Alpha", bubble.alpha);
                // Each visible bubble runs a full pass of the chain, so the cost grows with the
                // bubble count.
                RPostShaderRegistry.TIMESTOP.omega$process(partialTicks);
            }
        }
        BUBBLES.clear();
    }
}
