/*
 * Checks the lifetime of a Babylon weapon fired defensively. A player with technique 2700 and a
 * GilgameshArrogance value is hit by a nearby mob; the hit is blocked and one weapon appears
 * beside the player. With the attacker removed the weapon hits nothing, and the test follows its
 * age tick by tick up to its removal.
 */
package net.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.syraria.entity.skill.BabylonWeaponEntity;

import org.junit.jupiter.api.Test;

import standin.Game;

class BabylonWeaponAgeTest {
    @Test
    void aDeflectingWeaponAgesAndExpiresFifteenTicksAfterItsShotWhenItMisses() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer king = new ServerPlayer(game.server, level, "King");
        king.m_7678_(9500.5, 64, 9500.5, 0, 0);
        level.m_7967_(king);
        king.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> vars.PlayerCurseTechnique = 2700);
        // The value is stored on the player's persistent data before the hit, so it is in place
        // when the block is decided.
        king.getPersistentData().m_128350_("GilgameshArrogance", 100.0F);
        Mob attacker = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        // The attacker stands 3 blocks along x from the player.
        attacker.m_7678_(9503.5, 64, 9500.5, 0, 0);
        level.m_7967_(attacker);
        game.tick(4); // a gate comes at most once in 4 ticks of level time, which starts at 0

        // A false result from hurt means the damage was refused.
        assertFalse(king.m_6469_(king.m_269291_().m_269333_(attacker), 4.0F), "the aegis blocks the hit");
        attacker.m_146870_(); // the deflected weapon flies at where the attacker was, and meets nothing
        List<BabylonWeaponEntity> gates = level.m_45976_(BabylonWeaponEntity.class, king.m_20191_().m_82400_(4));
        // Exactly one weapon within 4 blocks shows one gate opened for the blocked hit.
        assertEquals(1, gates.size());
        BabylonWeaponEntity gate = gates.get(0);
        game.tick(10);
        assertEquals(10, gate.f_19797_, "the weapon ages a tick each level tick");
        assertFalse(gate.isPreparing(), "shot at tick 3");
        assertFalse(gate.m_213877_());
        // Shot at age 3, so it may live to 3 + 15 = 18, and 10 + 8 puts it exactly there.
        game.tick(8); // age 18: not yet more than 15 past its shot
        assertFalse(gate.m_213877_());
        game.tick(1);
        // One more tick reaches age 19, past 18, and the weapon is removed.
        assertTrue(gate.m_213877_(), "expired at age 19");
        king.m_146870_();
    }
}
