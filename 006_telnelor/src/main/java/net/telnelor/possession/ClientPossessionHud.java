/*
 * Draws a status panel for a possessed mob on the client. While ClientPossessionState holds a mob
 * id other than -1, the Pre handler cancels the listed vanilla HUD overlays. After the hotbar
 * overlay, the Post handler draws the vessel and mob names, a health bar, a curse-energy bar and,
 * unless the permanent-possession game rule is on, a countdown. Both handlers read the same static
 * state, so the panel and the hidden vanilla elements come and go together. The private helpers
 * only draw rectangles and derive colours for the Post handler.
 */
package net.telnelor.possession;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.telnelor.client.gui.MonocleOverlay;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.telnelor.init.AnomaliesModGameRules;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientPossessionHud {

    /**
     * Holder for the overlay list, built once when the nested class is first used rather than on
     * every event.
     */
    private static class Overlays {
        private static final List<NamedGuiOverlay> HIDDEN_OVERLAYS = List.of(
                VanillaGuiOverlay.PLAYER_HEALTH.type(),
                VanillaGuiOverlay.FOOD_LEVEL.type(),
                VanillaGuiOverlay.ARMOR_LEVEL.type(),
                VanillaGuiOverlay.AIR_LEVEL.type(),
                VanillaGuiOverlay.EXPERIENCE_BAR.type(),
                VanillaGuiOverlay.JUMP_BAR.type(),
                VanillaGuiOverlay.CROSSHAIR.type()
        );
    }

    /**
     * Runs before each HUD overlay and returns early when the mob id is -1, so the vanilla HUD is
     * untouched outside possession; otherwise it cancels any overlay in the list.
     */
    @SubscribeEvent
    public static void onRenderHudPre(RenderGuiOverlayEvent.Pre event) {
        // Nothing to hide when not possessing
        if (ClientPossessionState.getMobId() == -1) return;

        // Hide vanilla elements to isolate combat data
        if (Overlays.HIDDEN_OVERLAYS.contains(event.getOverlay())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderHudPost(RenderGuiOverlayEvent.Post event) {
        // Gated on the hotbar overlay so the panel is drawn once per frame, after the hotbar,
        // rather than once for every overlay.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || ClientPossessionState.getMobId() == -1) return;

        Entity entity = mc.f_91073_.m_6815_(ClientPossessionState.getMobId());
        // Returns quietly when the id does not resolve to a loaded BaseAnomalousEntity, such as
        // before the entity has reached this client.
        if (!(entity instanceof BaseAnomalousEntity anomaly)) return;

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = mc.f_91062_;
        int screenWidth = graphics.m_280182_();
        int screenHeight = graphics.m_280206_();

        // 1. Data Retrieval (player's PlayerVariables capability where available)
        float health = anomaly.m_21223_();
        float maxHealth = anomaly.m_21233_();
        // Clamped to 0..1 for the bar fill; 15 of 20 gives 0.75, and health above the max still
        // draws a full bar.
        float healthPercentage = Math.max(0.0f, Math.min(1.0f, health / maxHealth));

        double ce = 0;
        double maxCe = 0;
        // Curse energy comes from the local player's capability first; without a player or
        // capability both values stay 0 and the fallback below takes over.
        if (mc.f_91074_ != null) {
            JujutsucraftModVariables.PlayerVariables cap = mc.f_91074_.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (cap != null) {
                ce = cap.PlayerCursePower;
                maxCe = cap.PlayerCursePowerMAX;
            }
        }

        // Fallback for mobs
        if (maxCe <= 0) {
            // Used when the player's max is 0 or less; the values then come from the mob's
            // persistent data.
            ce = anomaly.getPersistentData().m_128459_("MobCursePower");
            maxCe = anomaly.getPersistentData().m_128459_("MobCursePowerMAX");
            // Keeps maxCe positive so the division below never divides by zero; ce 250 with no
            // stored max gives 1000 and a quarter bar, while ce 1500 gives 1500 and a full bar.
            if (maxCe <= 0) maxCe = Math.max(ce, 1000);
        }
        float cePercentage = (float) Math.max(0, Math.min(1.0, ce / maxCe));

        // 2. Dimensions & Layout Calculations
        int width = 240;
        int height = 48;
        // Centres the 240-wide panel, so on a 480-wide screen barX is 120; barY puts the 48-high
        // panel's bottom edge 7 pixels above the screen edge.
        int barX = (screenWidth - width) / 2;
        int barY = screenHeight - 55;

        // Enabled only after every early return, so it is always paired with the disableBlend at
        // the end.
        RenderSystem.enableBlend();

        // 3. Draw UI Components
        // Main Background (translucent dark gray)
        graphics.m_280509_(barX, barY, barX + width, barY + height, 0xCC050505);

        int ceColorHex = MonocleOverlay.getEnergyColorHex(anomaly);
        // ORs in full alpha so the accent corners and the CE fill are opaque whatever the top byte
        // of the returned colour.
        int themeColor = 0xFF000000 | ceColorHex;

        // Accent Corners
        drawCornerBrackets(graphics, barX, barY, width, height, themeColor);

        // 4. UI Content
        String hostName = "UNKNOWN";
        // Falls back to UNKNOWN when no possessed player is set or the client has no list entry
        // for it.
        if (anomaly.getPossessedPlayer().isPresent()) {
            PlayerInfo info = mc.m_91403_().m_104949_(anomaly.getPossessedPlayer().get());
            if (info != null) hostName = info.m_105312_().getName();
        }
        String anomalyName = anomaly.m_5446_().getString();

        // Row 1: Name Tags
        graphics.m_280614_(font, Component.m_237113_("VESSEL: ").m_130940_(ChatFormatting.DARK_GRAY).m_7220_(Component.m_237113_(hostName).m_130940_(ChatFormatting.GRAY)), barX + 8, barY + 6, 0xFFFFFF, false);

        Component anomalyComp = Component.m_237113_(anomalyName).m_130948_(Style.f_131099_.m_178520_(ceColorHex).m_131136_(true));
        int nameWidth = font.m_92852_(anomalyComp);
        // Right-aligned: the measured width puts the end of the name 8 pixels inside the panel's
        // right edge.
        graphics.m_280614_(font, anomalyComp, barX + width - nameWidth - 8, barY + 6, 0xFFFFFF, true);

        // Row 2: Health Bar
        int hpY = barY + 18;
        // The colour fades from green to red as health drops; at 0.75, r is 63.75 and g is 191.25,
        // giving a mostly green bar.
        float r = (1.0f - healthPercentage) * 255;
        float g = healthPercentage * 255;
        float pulse = 1.0f;
        // At a quarter health or less, both channels pulse with the sine of the world time value,
        // scaled between 0.2 and 1.0.
        if (healthPercentage <= 0.25f) {
            pulse = 0.6f + 0.4f * (float) Math.sin(mc.f_91073_.m_46467_() * 0.4);
        }

        int hpColor1 = 0xFF000000 | ((int) (r * pulse) << 16) | ((int) (g * pulse) << 8);
        // Second gradient stop: the same colour at 60 percent brightness.
        int hpColor2 = 0xFF000000 | ((int) (r * 0.6f * pulse) << 16) | ((int) (g * 0.6f * pulse) << 8);

        graphics.m_280614_(font, Component.m_237113_("HP").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.BOLD), barX + 8, hpY, 0xFFFFFF, true);
        // The bar spans barX+24 to barX+232, leaving 8 pixels on the right to match the labels'
        // left margin.
        drawModernBar(graphics, barX + 24, hpY, width - 32, 8, healthPercentage, hpColor1, hpColor2, 0xFF1A0000);

        // HP Numbers (Centered)
        String hpText = (int) Math.ceil(health) + " / " + (int) maxHealth;
        // Health is rounded up, so a mob on 0.5 health shows 1 rather than 0. The width is
        // measured unscaled and halved inside the scaled pose, which keeps the text centred on the
        // bar's midpoint.
        int hpTextW = font.m_92895_(hpText);
        // Push and pop wrap the translate and the 0.8 scale so they do not carry into later draws.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(barX + 24 + (width-32)/2f, hpY + 1, 0);
        graphics.m_280168_().m_85841_(0.8f, 0.8f, 1f);
        graphics.m_280056_(font, hpText, -hpTextW/2, 0, 0xFFFFFF, true);
        graphics.m_280168_().m_85849_();

        // Row 3: CE Bar
        int ceY = barY + 32;
        // Darker shade for the end of the CE gradient; darkenColor drops alpha, so it is ORed back
        // in.
        int ceColor2 = 0xFF000000 | darkenColor(ceColorHex, 0.5f);

        graphics.m_280614_(font, Component.m_237113_("CE").m_130948_(Style.f_131099_.m_178520_(ceColorHex).m_131136_(true)), barX + 8, ceY, 0xFFFFFF, true);
        drawModernBar(graphics, barX + 24, ceY, width - 32, 8, cePercentage, themeColor, ceColor2, 0xFF05051A);

        // CE Numbers
        String ceText = (int) ce + " / " + (int) maxCe;
        // ce and maxCe are truncated, not rounded, for display.
        int ceTextW = font.m_92895_(ceText);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(barX + 24 + (width-32)/2f, ceY + 1, 0);
        graphics.m_280168_().m_85841_(0.8f, 0.8f, 1f);
        graphics.m_280056_(font, ceText, -ceTextW/2, 0, 0xFFFFFF, true);
        graphics.m_280168_().m_85849_();

        // 5. Action Timer (Top Center) - ONLY IF NOT PERMANENT
        boolean isPermanent = mc.f_91073_.m_46469_().m_46207_(AnomaliesModGameRules.RULE_PERMANENT_POSSESSION);

        if (!isPermanent) {
            int maxTime = ClientPossessionState.maxPossessionTime;
            int currentTime = ClientPossessionState.possessionTimer;
            // Clamped at 0 so a local counter that has run past the limit shows 00:00 instead of a
            // negative time.
            int remainingTicks = Math.max(0, maxTime - currentTime);

            // Uses 20 ticks per second, so 1530 ticks gives 1 minute and 16 seconds, shown as
            // 01:16. Minutes are not wrapped.
            int seconds = (remainingTicks / 20) % 60;
            int minutes = (remainingTicks / 1200);
            String timeStr = String.format("%02d:%02d", minutes, seconds);

            // The time turns red below 200 ticks, the last 10 seconds.
            Component timerComp = Component.m_237113_("TIME REMAINING: ").m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(timeStr).m_130940_(remainingTicks < 200 ? ChatFormatting.RED : ChatFormatting.WHITE));

            int timeW = font.m_92852_(timerComp);
            int timeX = (screenWidth - timeW) / 2;
            int timeY = 10;

            // Backing box pads the text by 4 pixels on each side.
            graphics.m_280509_(timeX - 4, timeY - 2, timeX + timeW + 4, timeY + 10, 0x88000000);
            graphics.m_280614_(font, timerComp, timeX, timeY, 0xFFFFFF, true);
        }

        RenderSystem.disableBlend();
    }

    /**
     * Draws the background, a gradient fill from color1 to color2 sized by percentage, and a
     * 1-pixel grey border placed outside the bar rectangle so it never covers the fill. The fill
     * width is truncated: 0.5 of 208 gives 104, and a fill under one pixel skips the gradient.
     */
    private static void drawModernBar(GuiGraphics graphics, int x, int y, int width, int height, float percentage, int color1, int color2, int bgColor) {
        graphics.m_280509_(x, y, x + width, y + height, bgColor);
        int fillWidth = (int)(width * percentage);
        if (fillWidth > 0) {
            graphics.m_280024_(x, y, x + fillWidth, y + height, color1, color2);
        }
        // Borders
        graphics.m_280509_(x - 1, y - 1, x + width + 1, y, 0xFF333333); // Top
        graphics.m_280509_(x - 1, y + height, x + width + 1, y + height + 1, 0xFF333333); // Bottom
        graphics.m_280509_(x - 1, y, x, y + height, 0xFF333333); // Left
        graphics.m_280509_(x + width, y, x + width + 1, y + height, 0xFF333333); // Right
    }

    /**
     * Draws an L of two 10-by-2 strips inside each corner; the box must be at least 10 wide and
     * high or the strips spill past the opposite edge.
     */
    private static void drawCornerBrackets(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        int len = 10;
        int thick = 2;

        // Top Left
        graphics.m_280509_(x, y, x + len, y + thick, color);
        graphics.m_280509_(x, y, x + thick, y + len, color);

        // Top Right
        graphics.m_280509_(x + w - len, y, x + w, y + thick, color);
        graphics.m_280509_(x + w - thick, y, x + w, y + len, color);

        // Bottom Left
        graphics.m_280509_(x, y + h - thick, x + len, y + h, color);
        graphics.m_280509_(x, y + h - len, x + thick, y + h, color);

        // Bottom Right
        graphics.m_280509_(x + w - len, y + h - thick, x + w, y + h, color);
        graphics.m_280509_(x + w - thick, y + h - len, x + w, y + h, color);
    }

    /**
     * Scales each RGB channel by factor and returns only 24 bits, dropping alpha; 0x40A0FF at 0.5
     * gives 0x20507F.
     */
    private static int darkenColor(int hex, float factor) {
        int r = (int)(((hex >> 16) & 0xFF) * factor);
        int g = (int)(((hex >> 8) & 0xFF) * factor);
        int b = (int)((hex & 0xFF) * factor);
        return (r << 16) | (g << 8) | b;
    }
}
