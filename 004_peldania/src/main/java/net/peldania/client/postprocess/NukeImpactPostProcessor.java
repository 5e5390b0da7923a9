/*
 * A screen flash held in one shared instance. trigger records a blast's distance and scale and
 * arms a 12-tick countdown. beforeProcess runs each rendered frame, spends that countdown, and
 * feeds frame-based colors, an invert toggle and a distance-based intensity into the first shader
 * of the nuke_impact post chain. Once the countdown is spent, the processor turns itself off.
 */
package net.peldania.client.postprocess;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.postprocess.PostProcessor;

/**
 * Screen flash effect shown for 12 ticks when a nuke impact happens within range of the player.
 */
public class NukeImpactPostProcessor extends PostProcessor {

    public static final NukeImpactPostProcessor INSTANCE = new NukeImpactPostProcessor();

    private int activeTicks = 0;
    private float scale = 1.0f;
    private double distanceSq = 0.0;
    /**
     * This holds the last world tick seen, so frames that share one tick decrement activeTicks
     * only once.
     */
    private long lastTickTime = 0L;

    private NukeImpactPostProcessor() {
        setActive(false);
    }

    public void trigger(Vec3 pos, float scale) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        double distSq = mc.f_91074_.m_20238_(pos);
        double maxRange = 128.0 * scale;
        // The check compares squared values to skip a square root: at scale 1 the reach is 128
        // blocks, so distSq must be at most 16384. A trigger out of range leaves a running flash
        // alone, while one in range restarts it and replaces the stored scale and distance.
        if (distSq <= maxRange * maxRange) {
            activeTicks = 12;
            this.scale = scale;
            this.distanceSq = distSq;
            setActive(true);
        }
    }

    @Override
    public ResourceLocation getPostChainLocation() {
        return new ResourceLocation("anomalies_jjk", "nuke_impact");
    }

    @Override
    public void beforeProcess(PoseStack viewModelStack) {
        if (activeTicks <= 0) {
            setActive(false);
            return;
        }

        // Count down once per game tick, not once per frame
        if (Minecraft.m_91087_().f_91073_ != null) {
            long currentTick = Minecraft.m_91087_().f_91073_.m_46467_();
            if (currentTick != lastTickTime) {
                activeTicks--;
                lastTickTime = currentTick;
            }
        } else {
            // With no level to read a tick from, the countdown falls once per frame instead.
            activeTicks--;
        }

        if (effects != null && Math.max(0, effects.length) > 0) {
            EffectInstance effect = effects[0];
            // Frame index counts up as activeTicks runs down
            int currentFrame = 12 - activeTicks;

            // Color schemes
            float[] foreground = new float[]{1.0f, 1.0f, 1.0f}; // Default: White
            float[] background = new float[]{0.0f, 0.0f, 0.0f}; // Default: Black

            // Frames run 1 to 12, because the first decrement leaves activeTicks at 11. Frames 5
            // and 6 are red, frames 9 to 12 are orange, and the rest are white.
            if (currentFrame == 5 || currentFrame == 6) {
                // Frame 5-6: INTENSE RED
                foreground = new float[]{0.75f, 0.0f, 0.0f};
            } else if (currentFrame >= 9) {
                // Frame 9 and later: ORANGE
                foreground = new float[]{1.0f, 0.45f, 0.0f};
            }

            // Invert is 1 on even frames, so it alternates from tick to tick.
            int invert = (currentFrame % 2 == 0) ? 1 : 0;

            // Scale-adaptive Intensity calculation:
            // range is 128 blocks per unit of scale.
            double maxRange = 128.0 * (double) scale;
            double dist = Math.sqrt(distanceSq);
            // At scale 1 and 64 blocks away, intensity is 1 - 64/128 = 0.5. At the 128-block edge
            // it would be 0, but the clamp raises it to 0.1.
            float intensity = (float) (1.0 - (dist / maxRange));
            intensity = Math.max(0.1f, Math.min(1.0f, intensity));

            effect.m_108960_("Invert").m_142617_(invert);
            effect.m_108960_("Intensity").m_5985_(intensity);
            effect.m_108960_("ForegroundColor").m_5889_(foreground[0], foreground[1], foreground[2]);
            effect.m_108960_("BackgroundColor").m_5889_(background[0], background[1], background[2]);
            effect.m_108960_("FrameIndex").m_5985_(currentFrame);
        }
    }

    @Override
    public void afterProcess() {
    }
}
