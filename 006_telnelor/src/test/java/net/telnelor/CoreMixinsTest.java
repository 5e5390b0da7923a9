/*
 * Runs the profession procedure on a player whose profession variable is -3 and who starts flagged
 * as a sorcerer. It checks that the procedure sets the cursed-spirit and vengeful flags, clears
 * the sorcerer flag, and that no mixin error was recorded.
 */
package net.telnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.PlayerSetProfessionProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.agent.MixinAgent;

class CoreMixinsTest {
    @Test
    void theProfessionMixinMarksAVengefulCurseUser() throws Exception {
        Game game = Game.start();
        ServerPlayer player = new ServerPlayer(game.server, game.server.overworld(), "Curse");
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).PlayerProfession = -3;
        player.getPersistentData().m_128379_("JujutsuSorcerer", true);
        PlayerSetProfessionProcedure.execute(player);
        CompoundTag data = player.getPersistentData();
        assertTrue(data.m_128471_("CursedSpirit") && data.m_128471_("VengefulCursedSpirit"));
        assertFalse(data.m_128471_("JujutsuSorcerer"));
        // An empty MixinAgent.ERRORS list is the check that no mixin failure was recorded while
        // the game started and the procedure ran.
        assertEquals(List.of(), MixinAgent.ERRORS);
    }
}
