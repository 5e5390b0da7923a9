// Stand-in for Lodestone's PostProcessor (not served here): a screen post effect run each frame; no post chain file is loaded here, so it has no effects.
package team.lodestar.lodestone.systems.postprocess;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;

public abstract class PostProcessor {
    /** The pose of the level pass the effects run after. */
    public static PoseStack viewModelStack;
    /** The post chain loaded on first use, and its passes' effects (none, as no file is loaded). */
    protected PostChain postChain;
    protected EffectInstance[] effects;
    /** Whether the effect is applied; an inactive one is skipped. */
    protected boolean isActive = true;
    /** Seconds the effect has run. */
    protected double time;

    public void setActive(boolean active) { this.isActive = active; }

    public abstract ResourceLocation getPostChainLocation();

    public abstract void beforeProcess(PoseStack viewModelStack);

    public abstract void afterProcess();

    /** Loads the chain from shaders/post/<path>.json of its location. */
    public void init() {
        Minecraft mc = Minecraft.m_91087_();
        ResourceLocation location = getPostChainLocation();
        postChain = new PostChain(mc.m_91097_(), mc.m_91098_(), mc.m_91385_(), new ResourceLocation(location.m_135827_(), "shaders/post/" + location.m_135815_() + ".json"));
        effects = new EffectInstance[0];
    }

    /** One frame while active: its time advances by the frame's delta, then beforeProcess, the chain's passes and afterProcess. */
    public final void applyPostProcess() {
        if (!isActive) return;
        if (postChain == null) init();
        Minecraft mc = Minecraft.m_91087_();
        time += mc.m_91297_() / 20.0;
        beforeProcess(viewModelStack);
        if (!isActive) return;
        postChain.m_110023_(mc.m_91296_());
        afterProcess();
    }
}
