// Stand-in for the Minecraft client (not served here): the client's level, player, camera entity, options and frame state.
package net.minecraft.client;

import java.util.function.Function;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT).contains("mac");
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer(this);
    public ClientPacketListener connection;
    public Window window = new Window(854, 480);
    public boolean paused;
    public float partialTick, deltaFrameTime;
    public Entity f_91075_;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final LevelRenderer f_91060_ = new LevelRenderer(this, entityRenderDispatcher);
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager() {};
    private final RenderTarget mainRenderTarget = new TextureTarget(window.width, window.height, true, f_91002_);
    private final ItemRenderer itemRenderer = new ItemRenderer();

    {
        entityRenderDispatcher.f_114358_ = f_91063_.m_109153_();
    }

    public static Minecraft m_91087_() {
        // Created on first call here; Minecraft's own getter only returns the instance its
        // constructor set.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public boolean m_91104_() { return paused; }

    /**
     * The same value is given while paused here; Minecraft then gives the partial tick frozen at
     * the pause.
     */
    public float m_91296_() { return partialTick; }

    public float m_91297_() { return deltaFrameTime; }

    public ClientPacketListener m_91403_() { return connection; }

    public Entity m_91288_() { return f_91075_; }

    public void m_91118_(Entity entity) {
        f_91075_ = entity;
        f_91063_.checkEntityPostEffect(entity);
    }

    /** The attack key's action: the player swings its main hand; false as no block starts breaking (the stand-in's client aims at nothing). */
    private boolean startAttack() {
        if (f_91074_ == null) return false;
        f_91074_.m_21011_(net.minecraft.world.InteractionHand.MAIN_HAND, false);
        return false;
    }

    /** The use key's action: the player starts using the item in its main hand. */
    private void startUseItem() { if (f_91074_ != null) f_91074_.m_6672_(net.minecraft.world.InteractionHand.MAIN_HAND); }

    /** The tutorial the local player's input is shown to. */
    private final net.minecraft.client.tutorial.Tutorial tutorial = new net.minecraft.client.tutorial.Tutorial();
    public net.minecraft.client.tutorial.Tutorial getTutorial() { return tutorial; }

    public Window m_91268_() { return window; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** Sprites of the named atlas by name; no textures are loaded, so each is the whole picture. */
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) { return TextureAtlasSprite::new; }

    public SoundManager m_91106_() { return soundManager; }

    public TextureManager m_91097_() { return textureManager; }

    public ResourceManager m_91098_() { return resourceManager; }

    public RenderTarget m_91385_() { return mainRenderTarget; }

    /** Work handed to the client thread; the stand-in's client runs on the calling thread, so it runs now. */
    public void execute(Runnable task) { task.run(); }

    public ItemRenderer m_91291_() { return itemRenderer; }
}
