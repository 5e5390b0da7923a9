package net.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.syraria.init.Items;
import net.syraria.init.MobEffects;

import org.junit.jupiter.api.Test;

import standin.ClientStart;
import standin.Game;

/** The Sha Naqba Imuru readout on the HUD, and a held Sword of Rupture drawn by its own renderer. */
class FateClientFrameTest {
    /**
     * Only shadowed text at x 10 counts, which is where the readout draws. Other HUD text is
     * ignored.
     */
    private static List<String> hudLines() {
        return Minecraft.m_91087_().f_91063_.gui.drawn.stream().filter(d -> d.kind().equals("text_shadow") && d.x1() == 10).map(GuiGraphics.Drawn::text).toList();
    }

    @Test
    void theShaNaqbaImuruHudDrawsItsLinesWhileTheLocalPlayerHasTheEffect() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // A mob in the player's line of sight (the player looks along +Z).
        Mob target = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        // Six blocks ahead of the player, with yaw 180.
        target.m_7678_(game.player.m_20185_(), game.player.m_20186_(), game.player.m_20189_() + 6, 180, 0);
        level.m_7967_(target);
        JujutsucraftModVariables.PlayerVariables vars = game.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // Saved so the finally block can restore it even when an assertion fails.
        double technique = vars.PlayerCurseTechnique;
        try {
            // Before the technique is set, the HUD draws none of these lines.
            game.tick(1);
            assertTrue(hudLines().isEmpty());
            // Gilgamesh's technique keeps the effect on its player.
            vars.PlayerCurseTechnique = 2700;
            // One tick is enough for the effect, its sync, the scan and the draw.
            game.tick(1);
            assertTrue(Minecraft.m_91087_().f_91074_.m_21023_(MobEffects.SHA_NAQBA_IMURU.get()));
            // The client ran the scan itself (the readout lives in the local player's own data) and the HUD drew it.
            List<String> lines = hudLines();
            // Five lines, the first being the scanned name.
            assertEquals(5, lines.size(), lines.toString());
            assertFalse(lines.get(0).isEmpty());
            assertEquals(Minecraft.m_91087_().f_91074_.getPersistentData().m_128461_("SNI_Name"), lines.get(0));
            // Without the technique the server takes the effect away, the client follows and the HUD is gone.
            vars.PlayerCurseTechnique = technique;
            game.tick(1);
            assertFalse(Minecraft.m_91087_().f_91074_.m_21023_(MobEffects.SHA_NAQBA_IMURU.get()));
            assertTrue(hudLines().isEmpty());
        } finally {
            target.m_146870_();
            vars.PlayerCurseTechnique = technique;
            // Ticked after restoring so the effect is gone before the next test.
            game.tick(1);
        }
    }

    @Test
    void aHeldSwordOfRuptureIsDrawnByItsRenderer() throws Exception {
        Game game = Game.start();
        // The check uses ==, so this lookup has to return the same instance the renderer used.
        RenderType sword = RenderType.m_110473_(new ResourceLocation("anomalies_fate", "textures/item/sword_of_rupture.png"));
        game.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.SWORD_OF_RUPTURE.get()));
        try {
            game.tick(1);
            assertTrue(ClientStart.lastFrame.drawn.stream().anyMatch(batch -> batch.renderType() == sword));
        } finally {
            // The hand is emptied and then ticked, so the last frame is drawn without the sword.
            game.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            game.tick(1);
        }
        assertTrue(ClientStart.lastFrame.drawn.stream().noneMatch(batch -> batch.renderType() == sword));
    }
}
