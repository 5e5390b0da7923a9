package net.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.telnelor.entity.mob.GodaMusashiEntity;
import net.telnelor.init.AnomaliesModEntities;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The Sha Naqba Imuru readout of a boss whose max health the server raised. */
class FateScanHealthTest {
    @Test
    void theShaNaqbaImuruHudShowsTheBossesMaxHealthAsTheServerHasIt() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // Goda Musashi in the player's line of sight (the player looks along +Z), raised to 300 as Dimple raises its Musashi, at 250.
        GodaMusashiEntity boss = AnomaliesModEntities.GODA_MUSASHI.get().m_20615_(level);
        boss.m_7678_(game.player.m_20185_(), game.player.m_20186_(), game.player.m_20189_() + 6, 180, 0);
        boss.m_21051_(Attributes.f_22276_).m_22100_(300.0);
        boss.m_21153_(250.0F);
        level.m_7967_(boss);
        JujutsucraftModVariables.PlayerVariables vars = game.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // The player's technique is saved and restored in finally so later tests keep their own.
        double technique = vars.PlayerCurseTechnique;
        try {
            // Gilgamesh's technique keeps the effect on its player; the client's copy of the player scans the client's copy of the boss.
            vars.PlayerCurseTechnique = 2700;
            // One tick carries the raised max health to the client's copy of the boss.
            game.tick(1);
            // Only HUD text starting with the gold "Health" label is kept. Exactly one such line
            // must appear, current over max.
            List<String> health = Minecraft.m_91087_().f_91063_.gui.drawn.stream().map(GuiGraphics.Drawn::text).filter(t -> t != null && t.startsWith("§6Health")).toList();
            assertEquals(List.of("§6Health: §f250 / 300"), health);
        } finally {
            boss.m_146870_();
            vars.PlayerCurseTechnique = technique;
            // One more tick lets the removal and the restored technique reach the client.
            game.tick(1);
        }
    }
}
