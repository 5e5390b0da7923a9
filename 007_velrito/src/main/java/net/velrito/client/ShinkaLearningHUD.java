/*
 * Holds a static snapshot of learning metrics that updateMetrics pushes in. After the hotbar
 * overlay renders, it shows them as a two-section text panel near the top-left corner. Nothing
 * appears until a call passes enabled as true, and the panel always shows whatever values the
 * latest call left.
 */
package net.velrito.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_shinka", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShinkaLearningHUD {

    /**
     * Starts false, so the panel stays hidden until updateMetrics turns it on. The other initial
     * values only decide what the first visible frame would show.
     */
    private static boolean hudEnabled = false;
    private static float epsilon = 0.2f;
    private static int trainingSteps = 0;
    private static int bufferSize = 0;
    private static float blockRatio = 0.0f;
    private static float aggressiveRatio = 0.0f;
    private static float evasiveRatio = 0.0f;
    private static float attackFrequency = 0.0f;
    private static float lastReward = 0.0f;

    /**
     * Overwrites every field in one call. The ratios, frequency and eps are shown multiplied by
     * 100, so they are read as fractions; for example, block 0.25 renders as 25.0%.
     */
    public static void updateMetrics(boolean enabled, float eps, int steps, int size, float block, float aggressive, float evasive, float frequency, float reward) {
        hudEnabled = enabled;
        epsilon = eps;
        trainingSteps = steps;
        bufferSize = size;
        blockRatio = block;
        aggressiveRatio = aggressive;
        evasiveRatio = evasive;
        attackFrequency = frequency;
        lastReward = reward;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // The Post event fires once for each overlay. Filtering to the hotbar keeps the panel to
        // one pass per frame instead of one per overlay.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) {
            return;
        }

        if (!hudEnabled) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int x = 10;
        int y = 10;

        graphics.m_280056_(mc.f_91062_, "§d§l[SHINKA GHOST COMBAT TELEMETRY]", x, y, -1, true);
        graphics.m_280056_(mc.f_91062_, String.format("§fEpsilon (Exploration): §b%.1f%%", epsilon * 100), x, y + 12, -1, true);
        graphics.m_280056_(mc.f_91062_, String.format("§fTraining Iterations: §b%d", trainingSteps), x, y + 24, -1, true);
        // The 2000 is fixed text in the format string and is not read from any buffer.
        graphics.m_280056_(mc.f_91062_, String.format("§fPrioritized Replay Buffer: §b%d / 2000", bufferSize), x, y + 36, -1, true);
        
        // A positive reward gets a green prefix with an explicit plus, because %.2f prints no sign
        // for positives. A negative reward gets red and relies on the formatted minus, and zero is
        // gray; for example, 0.5 shows as +0.50 and -0.25 as -0.25.
        String rewardColor = lastReward > 0 ? "§a+" : lastReward < 0 ? "§c" : "§7";
        graphics.m_280056_(mc.f_91062_, String.format("§fDopamine Spike (Last Reward): %s%.2f", rewardColor, lastReward), x, y + 48, -1, true);

        // The second header sits 18 pixels below the reward row (48 to 66) rather than the usual
        // 12. The extra space visually separates the two sections.
        graphics.m_280056_(mc.f_91062_, "§5§l[CURRENT TARGET BEHAVIOR PROFILE]", x, y + 66, -1, true);
        graphics.m_280056_(mc.f_91062_, String.format("§fDefensive / Block Ratio: §e%.1f%%", blockRatio * 100), x, y + 78, -1, true);
        graphics.m_280056_(mc.f_91062_, String.format("§fAggressive / Rush Ratio: §c%.1f%%", aggressiveRatio * 100), x, y + 90, -1, true);
        graphics.m_280056_(mc.f_91062_, String.format("§fEvasive / Retreat Ratio: §a%.1f%%", evasiveRatio * 100), x, y + 102, -1, true);
        graphics.m_280056_(mc.f_91062_, String.format("§fAttack Output Frequency: §6%.1f%%", attackFrequency * 100), x, y + 114, -1, true);
    }
}
