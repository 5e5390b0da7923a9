// Stand-in for Minecraft's ModelPart (not served here): a posed part tree whose boxes are drawn as transformed quads.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders visible parts depth first, moving the pose by each part's offset in sixteenths, its
 * rotation and its scale, and sends each box as six quads of transformed corners.
 */
public class ModelPart {
    private static final int[][] FACES = {{0, 1, 3, 2}, {4, 5, 7, 6}, {0, 1, 5, 4}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 3, 7, 5}};

    public float x, y, z;
    public float f_104203_, f_104204_, f_104205_;
    public float f_233553_ = 1, f_233554_ = 1, f_233555_ = 1;
    public boolean visible = true;
    public final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void loadPose(PartPose pose) {
        x = pose.x(); y = pose.y(); z = pose.z();
        f_104203_ = pose.xRot(); f_104204_ = pose.yRot(); f_104205_ = pose.zRot();
    }

    /** Takes over another part's pose. */
    public void m_104315_(ModelPart other) {
        x = other.x; y = other.y; z = other.z;
        f_104203_ = other.f_104203_; f_104204_ = other.f_104204_; f_104205_ = other.f_104205_;
    }

    public boolean m_233562_(String name) { return children.containsKey(name); }

    /** No boxes of its own. */
    public boolean m_171326_() { return cubes.isEmpty(); }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        if (!visible) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        Matrix4f m = poseStack.m_85850_().m_252922_();
        for (Cube c : cubes) c.draw(m, buffer, light, overlay, r, g, b, a);
        for (ModelPart child : children.values()) child.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        poseStack.m_85849_();
    }

    /** Moves the pose into this part's space: its offset, rotation and scale. */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(x / 16f, y / 16f, z / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        if (f_233553_ != 1 || f_233554_ != 1 || f_233555_ != 1) poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
    }

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, float u, float v) {
        void draw(Matrix4f m, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
            Vector3f[] corners = new Vector3f[8];
            for (int i = 0; i < 8; i++) {
                corners[i] = m.transformPosition(new Vector3f((i & 1) != 0 ? maxX : minX, (i & 2) != 0 ? maxY : minY, (i & 4) != 0 ? maxZ : minZ).div(16f));
            }
            for (int[] face : FACES) {
                // Every vertex gets the box's single texture point and no normal, unlike
                // Minecraft, where each face has its own stretch of the texture and its own
                // normal.
                for (int i : face) buffer.vertex(corners[i].x, corners[i].y, corners[i].z, r, g, b, a, u, v, overlay, light);
            }
        }
    }
}
