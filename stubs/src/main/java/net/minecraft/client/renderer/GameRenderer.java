// Stand-in for Minecraft's GameRenderer (not served here): owns the main camera and the frame's level and GUI passes.
package net.minecraft.client.renderer;

import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    private final Minecraft f_109059_;
    private final Camera mainCamera = new Camera();
    private final LightTexture lightTexture = new LightTexture();
    /** What the last frame's GUI drew (read back). */
    public GuiGraphics gui;
    /** The full-screen effect of the entity the camera views through; none is set unless loaded. */
    private PostChain f_109050_;

    public GameRenderer(Minecraft minecraft) { this.f_109059_ = minecraft; }

    public Camera m_109153_() { return mainCamera; }

    /** The renderer's client tick (the host updates fog and light colours here; the stand-in keeps none). */
    public void tick() {}

    /** A frame: the level pass when a level is shown, the entity outlines over it, then the GUI. */
    public void render(float partialTick, long nanoTime, boolean renderLevel) {
        if (renderLevel && f_109059_.f_91073_ != null) renderLevel(partialTick, nanoTime, new PoseStack());
        // Runs even with no level shown; Minecraft draws outlines only after a level pass, then
        // applies the post effect.
        f_109059_.f_91060_.doEntityOutline();
        gui = new GuiGraphics(f_109059_.m_91268_().m_85445_(), f_109059_.m_91268_().m_85446_());
        renderGui(gui);
    }

    /** Forge's GUI pass: RenderGuiEvent.Pre, each overlay between its Pre (which can cancel it) and Post, then RenderGuiEvent.Post. */
    private void renderGui(GuiGraphics graphics) {
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics));
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay.type()))) continue;
            if (overlay == VanillaGuiOverlay.HOTBAR) renderHotbar(graphics);
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay.type()));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
    }

    /** The hotbar overlay's items (the host's Gui.renderHotbar): the nine hotbar slots along the bottom (the selected one holds the main-hand
     *  item, the others the inventory's), then the off-hand item left of them (the main arm being the right). */
    private void renderHotbar(GuiGraphics graphics) {
        LocalPlayer player = f_109059_.f_91074_;
        if (player == null) return;
        int middle = graphics.m_280182_() / 2, y = graphics.m_280206_() - 16 - 3, seed = 1;
        List<ItemStack> items = player.m_150109_().items;
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = slot == player.m_150109_().f_35977_ ? player.m_21205_() : slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
            graphics.m_280638_(player, stack, middle - 90 + slot * 20 + 2, y, seed++);
        }
        graphics.m_280638_(player, player.m_21206_(), middle - 91 - 26, y, seed);
    }

    /** The level pass: hurt shake and walk bob on the view, the camera placed on the camera entity (detached unless the view is first person), the level, then the held item. */
    public void renderLevel(float partialTick, long finishNanoTime, PoseStack poseStack) {
        m_109117_(poseStack, partialTick);
        m_109138_(poseStack, partialTick);
        Entity cameraEntity = f_109059_.m_91288_() == null ? f_109059_.f_91074_ : f_109059_.m_91288_();
        mainCamera.setup(cameraEntity, !f_109059_.f_91066_.m_92176_().m_90612_(), partialTick);
        // An identity projection; Minecraft passes a perspective matrix built from the field of
        // view.
        f_109059_.f_91060_.m_109599_(poseStack, partialTick, finishNanoTime, true, mainCamera, this, lightTexture, new Matrix4f());
        m_109120_(poseStack, mainCamera, partialTick);
    }

    /** The view's shake when hurt and its walk bob: the stand-in's view does not move with them. */
    private void m_109117_(PoseStack poseStack, float partialTick) {}

    private void m_109138_(PoseStack poseStack, float partialTick) {}

    /** The first-person hand and held item: the stand-in draws none. */
    private void m_109120_(PoseStack poseStack, Camera camera, float partialTick) {}

    /** The field of view: the camera keeps the default 70 degrees. */
    private double m_109141_(Camera camera, float partialTick, boolean useFovSetting) { return 70.0; }

    /** Loads the named post effect as the current one. */
    void m_109128_(ResourceLocation id) { f_109050_ = new PostChain(f_109059_.m_91097_(), f_109059_.m_91098_(), f_109059_.m_91385_(), id); }

    /** A new camera entity: its view effect, if any, replaces the current one (the stand-in's entities have none). */
    public void checkEntityPostEffect(Entity entity) { f_109050_ = null; }

    /** Shaders are rebuilt from the resources (none are compiled here). */
    public void reloadShaders(ResourceProvider provider) {}

    /** The window's new size for the post effect. */
    public void resize(int width, int height) { if (f_109050_ != null) f_109050_.m_110025_(width, height); }

    /** The position-colour and particle shaders; no shaders are compiled here. */
    public static ShaderInstance m_172811_() { return null; }

    public static ShaderInstance m_172829_() { return null; }
}
