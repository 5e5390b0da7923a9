// Stand-in for Lodestone's PostProcessor (not served here): a screen post effect; no post chain is loaded here, so it has no effects.
package team.lodestar.lodestone.systems.postprocess;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.resources.ResourceLocation;

public abstract class PostProcessor {
    /** The passes of the loaded post chain; null while none is loaded. */
    protected EffectInstance[] effects;
    /** Whether the effect is applied; an inactive one is skipped. */
    protected boolean isActive = true;
    /** Seconds the effect has run. */
    protected double time;

    public void setActive(boolean active) { this.isActive = active; }

    public abstract ResourceLocation getPostChainLocation();

    public abstract void beforeProcess(PoseStack viewModelStack);

    public abstract void afterProcess();
}
