/*
 * Starts the game and checks what loading registers. It checks the anomalies namespace's registry
 * counts, its creative tab, the singularity eye item and techniques 2300 to 2600 in the library.
 * It also checks that the library's second-technique blocker reacts to a possession mark in a
 * player's persistent data.
 */
package net.telnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.api.JJCLibraryAPI;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Game;

class CoreLoadTest {
    @Test
    void theStartRegistersTheCoreContentAndTechniques() throws Exception {
        Game game = Game.start();
        // registryCounts is keyed first by namespace, then by registry name. The counts below are
        // exact, so registering one more or one fewer entry of these kinds fails the test.
        Map<String, Integer> core = game.registryCounts().get("anomalies");
        assertEquals(15, core.get("item"));
        assertEquals(15, core.get("entity_type"));
        assertEquals(4, core.get("particle_type"));
        assertEquals(2, core.get("sound_event"));
        assertTrue(ForgeRegistries.get(Registries.f_279569_).containsKey(new ResourceLocation("anomalies", "anomalies_tab")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("anomalies", "singularity_eye")));
        assertTrue(JJCLibraryAPI.getTechniques().keySet().containsAll(java.util.List.of(2300, 2400, 2500, 2600)));
    }

    @Test
    void theSecondTechniqueBlockerStopsOnlyAPossessingPlayer() throws Exception {
        Game game = Game.start();
        ServerPlayer player = new ServerPlayer(game.server, game.server.overworld(), "Other");
        // A new player has no MogamiPossessedMobType entry, so the blocker must let the second
        // technique through.
        assertFalse(JJCLibraryAPI.isSecondTechniqueBlocked(player));
        player.getPersistentData().m_128359_("MogamiPossessedMobType", "anomalies:dimple");
        assertTrue(JJCLibraryAPI.isSecondTechniqueBlocked(player));
    }
}
