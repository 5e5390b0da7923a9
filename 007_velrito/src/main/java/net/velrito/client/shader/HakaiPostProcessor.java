/*
 * Feeds the hakai post-processing shader from the local player's persistent data while the player
 * is being erased. Each beforeProcess call reads IsGettingErased, EraseTick and EraseVariant,
 * turns the tick into a progress value clamped to 0 to 1 over 40 ticks, and writes progress,
 * variant, clipping colour and width, and time to the first effect's uniforms. When the flag is
 * absent, both values drop to 0 at once.
 */
package net.velrito.client.shader;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.resources.ResourceLocation;

import team.lodestar.lodestone.systems.postprocess.PostProcessor;

public class HakaiPostProcessor extends PostProcessor {
    public static final HakaiPostProcessor INSTANCE = new HakaiPostProcessor();

    /**
     * Unlike the danger sense intensity, these fields are overwritten every call with no
     * smoothing, so they always equal the latest targets.
     */
    private float currentProgress = 0f;
    private float currentVariant = 0f;

    private HakaiPostProcessor() {}

    @Override
    public ResourceLocation getPostChainLocation() {
        return new ResourceLocation("anomalies_shinka", "hakai");
    }

    @Override
    public void beforeProcess(PoseStack viewModelStack) {
        float targetProgress = 0f;
        float targetVariant = 0f;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            // Without a player or this flag, the targets remain 0 and the shader receives progress
            // 0 and variant 0.
            if (mc.f_91074_.getPersistentData().m_128471_("IsGettingErased")) {
                int tick = mc.f_91074_.getPersistentData().m_128451_("EraseTick");
                int variant = mc.f_91074_.getPersistentData().m_128451_("EraseVariant");
                
                float rawProgress = (float) tick / 40f;
                // Progress reaches 1 at tick 40, so tick 10 gives 0.25, and ticks of 40 or more,
                // or negative ones, are clamped to 1 or 0.
                targetProgress = Math.max(0.0f, Math.min(1.0f, rawProgress));
                
                // The integer variant is passed to the shader as a float, for example 2 becomes
                // 2.0.
                targetVariant = (float) variant;
            }
        }

        this.currentProgress = targetProgress;
        this.currentVariant = targetVariant;

        // Each uniform is set only if the first effect declares it; the clipping colour uses four
        // components and the width is a fixed 0.15.
        if (this.effects != null && this.effects.length > 0) {
            EffectInstance effect = this.effects[0];
            if (effect.m_108952_("Progress") != null) effect.m_108952_("Progress").m_5985_(currentProgress);
            if (effect.m_108952_("Variant") != null) effect.m_108952_("Variant").m_5985_(currentVariant);
            if (effect.m_108952_("ClippingColor") != null) effect.m_108952_("ClippingColor").m_5805_(0.705f,0.274f, 1.0f, 1.0f); // Purple Electric Color
            if (effect.m_108952_("ClippingWidth") != null) effect.m_108952_("ClippingWidth").m_5985_(0.15f);
            if (effect.m_108952_("GameTime") != null) effect.m_108952_("GameTime").m_5985_((float) this.time);
        }
    }

    @Override
    public void afterProcess() {
    }
}
