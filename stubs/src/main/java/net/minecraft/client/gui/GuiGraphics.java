// Stand-in for Minecraft's GuiGraphics (not served here): records the fills, text and items drawn, placed through its pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

import team.lodestar.lodestone.handlers.screenparticle.ScreenParticleHandler;

public class GuiGraphics {
    public record Drawn(String kind, String text, float x1, float y1, float x2, float y2, int color1, int color2) {}

    private final int width, height;
    private final PoseStack pose = new PoseStack();
    public final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_280182_() { return width; }

    public int m_280206_() { return height; }

    public PoseStack m_280168_() { return pose; }

    private Vector3f place(float x, float y) { return pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0)); }

    private void record(String kind, String text, int x1, int y1, int x2, int y2, int c1, int c2) {
        Vector3f a = place(x1, y1), b = place(x2, y2);
        drawn.add(new Drawn(kind, text, a.x, a.y, b.x, b.y, c1, c2));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { record("fill", null, x1, y1, x2, y2, color, color); }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { record("gradient", null, x1, y1, x2, y2, colorFrom, colorTo); }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int w = font.m_92895_(text);
        record(shadow ? "text_shadow" : "text", text, x, y, x + w, y + 9, color, color);
        return x + w;
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }

    /** An entity's item in a 16x16 slot at x, y: Lodestone's screen particles of the item before and after it (its mixin), the item drawn by
     *  the item renderer in the GUI context (full light, at z 150, its batches drawn at once) and recorded with its description id. */
    public void m_280638_(LivingEntity entity, ItemStack stack, int x, int y, int seed) {
        ScreenParticleHandler.renderItemStackEarly(pose, stack, x, y);
        if (!stack.m_41619_()) {
            pose.m_85836_();
            pose.m_252880_(x + 8, y + 8, 150);
            pose.m_85841_(16.0F, -16.0F, 16.0F);
            MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.GUI, 15728880, OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(), seed);
            buffers.m_109911_();
            pose.m_85849_();
            record("item", stack.m_41720_().getDescriptionId(), x, y, x + 16, y + 16, 0, 0);
        }
        ScreenParticleHandler.renderItemStackLate();
    }
}
