/*
 * Checks that a started game has the fate content in place. It counts each registry for the
 * anomalies_fate namespace, checks the name of technique 2700 and checks the submod list. It then
 * checks that a sneaking player who uses a storage gate ends up in the Babylon level and has their
 * departure dimension stored. Last, it checks that a Gilgamesh placed in the overworld runs its
 * brain from the server tick.
 */
package net.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.api.JJCLibraryAPI;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.syraria.entity.BabylonStorageGateEntity;
import net.syraria.entity.mob.GilgameshEntity;
import net.syraria.init.Dimensions;
import net.syraria.init.Entities;
import net.telnelor.AnomaliesMod;

import org.junit.jupiter.api.Test;

import standin.Game;

class FateLoadTest {
    @Test
    void theStartRegistersTheFateContentTechniqueAndSubmod() throws Exception {
        Game game = Game.start();
        // The counts are grouped by namespace and then by registry name. A wrong number here means
        // a registration was added or dropped without this test being updated.
        Map<String, Integer> fate = game.registryCounts().get("anomalies_fate");
        assertEquals(1, fate.get("block"));
        assertEquals(10, fate.get("item")); // nine items and the gold block's item
        assertEquals(6, fate.get("entity_type"));
        assertEquals(2, fate.get("particle_type"));
        assertEquals(10, fate.get("sound_event"));
        assertEquals(1, fate.get("mob_effect"));
        assertEquals("King of Heroes", JJCLibraryAPI.getTechniqueName(2700));
        assertTrue(AnomaliesMod.SUBMODS.contains("anomalies_fate"));
    }

    @Test
    void aSneakingPlayerUsingTheStorageGateGoesToTheBabylonLevel() throws Exception {
        Game game = Game.start();
        ServerLevel babylon = game.server.m_129880_(Dimensions.BABYLON_LEVEL);
        assertNotNull(babylon);
        ServerLevel overworld = game.server.overworld();
        ServerPlayer traveler = new ServerPlayer(game.server, overworld, "Traveler");
        traveler.m_7678_(200.5, 70, 200.5, 0, 0);
        overworld.m_7967_(traveler);
        BabylonStorageGateEntity gate = new BabylonStorageGateEntity(Entities.BABYLON_STORAGE_GATE.get(), overworld);
        gate.m_6034_(201, 70, 201);
        overworld.m_7967_(gate);
        // Sneaking is the condition the gate checks for travel; without it, a use on the gate is
        // handled differently (FateRulesTest opens the vault this way).
        traveler.m_20260_(true);
        gate.m_6096_(traveler, InteractionHand.MAIN_HAND);
        assertSame(babylon, traveler.m_9236_());
        // Looking the player up by UUID in the Babylon level shows the player was really added
        // there, not only given a new level reference.
        assertSame(traveler, babylon.m_8791_(traveler.m_20148_()));
        assertEquals(4.0, traveler.m_20186_()); // Babylon's fixed arrival height
        // The stored dimension id is what a later exit from Babylon reads to send the traveler
        // back.
        assertEquals("minecraft:overworld", traveler.getPersistentData().m_128461_("BabylonReturnDim"));
        traveler.m_146870_();
        gate.m_146870_();
    }

    @Test
    void aGilgameshInTheServerLevelTicksWithItsBrain() throws Exception {
        Game game = Game.start();
        GilgameshEntity gilgamesh = Entities.GILGAMESH.get().m_20615_(game.server.overworld());
        gilgamesh.m_7678_(-40.5, 64, -40.5, 0, 0);
        game.server.overworld().m_7967_(gilgamesh);
        // Five ticks are enough for the brain to apply its effect and write the arrogance tag.
        game.tick(5);
        // The brain's Gilgamesh behaviour keeps him buffed and tracks his arrogance.
        assertEquals(35, gilgamesh.m_21124_(MobEffects.f_19600_).m_19564_());
        assertTrue(gilgamesh.getPersistentData().m_128441_("GilgameshArrogance"));
        gilgamesh.m_146870_();
    }
}
