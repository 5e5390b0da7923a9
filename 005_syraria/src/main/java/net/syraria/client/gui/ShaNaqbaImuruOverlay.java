/*
 * Draws a five-line text panel over the game screen, on the client only. It runs before each GUI
 * render and needs three things: a local player, the SHA_NAQBA_IMURU effect on that player, and a
 * non-empty "SNI_Name" string in the player's persistent data. The name is drawn first, followed
 * by the health, hands, threat and action strings. Each line is white with a shadow, stacked 10
 * pixels apart at the left edge.
 */
package net.syraria.client.gui;

import net.syraria.init.MobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_fate", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShaNaqbaImuruOverlay {
    
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        Player player = Minecraft.m_91087_().f_91074_;
        // There is no local player outside a world, for example on the title screen.
        if (player == null) return;
        
        if (!player.m_21023_(MobEffects.SHA_NAQBA_IMURU.get())) return;
        
        // Read NBT data from the client's local player
        String name = player.getPersistentData().m_128461_("SNI_Name");
        // Without a name nothing is drawn at all, even if the other four values are set.
        if (name.isEmpty()) return;
        
        int screenHeight = event.getWindow().m_85446_();
        String health = player.getPersistentData().m_128461_("SNI_Health");
        String hands = player.getPersistentData().m_128461_("SNI_Hands");
        String threat = player.getPersistentData().m_128461_("SNI_Threat");
        String action = player.getPersistentData().m_128461_("SNI_Action");
        
        // The block starts 40 pixels above the vertical centre. For a 480-pixel-high window,
        // startY is 200 and the lines sit at y = 200, 210, 220, 230 and 240.
        int startY = (screenHeight / 2) - 40;
        int startX = 10;
        
        // Draw text with shadow
        event.getGuiGraphics().m_280056_(Minecraft.m_91087_().f_91062_, name, startX, startY, 0xFFFFFF, true);
        event.getGuiGraphics().m_280056_(Minecraft.m_91087_().f_91062_, health, startX, startY + 10, 0xFFFFFF, true);
        event.getGuiGraphics().m_280056_(Minecraft.m_91087_().f_91062_, hands, startX, startY + 20, 0xFFFFFF, true);
        event.getGuiGraphics().m_280056_(Minecraft.m_91087_().f_91062_, threat, startX, startY + 30, 0xFFFFFF, true);
        event.getGuiGraphics().m_280056_(Minecraft.m_91087_().f_91062_, action, startX, startY + 40, 0xFFFFFF, true);
    }
}
