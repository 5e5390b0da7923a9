/*
 * Tests, in a running game, that the basic-attack slots of Evil Incarnate hit with the Stand while
 * it is out and with the player's own attack while it is not. Each test sets the player's
 * technique in its capability variables and presses slots through press. press selects a slot,
 * starts the technique as the skill key does, and runs one tick. Slot 4 brings the Stand out on
 * one press and withdraws it on the next. The checks read the mob's health and last attacker, and
 * the SKILL value left in persistent data.
 */
package net.fensazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fensazo.access.IStandUser;
import net.fensazo.entity.StandEntity;
import net.fensazo.registry.NbtRegistry;
import net.fensazo.technique.dio.EvilIncarnateTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.StartCursedTechniqueProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The Stand's basic attacks, started with the skill key on a basic-attack slot of Evil Incarnate. */
class StandBasicAttackTest {
    /** Selects a slot of Evil Incarnate and presses the skill key, then runs the tick the skill executes in. */
    private static void press(Game game, JujutsucraftModVariables.PlayerVariables vars, int slot) {
        // Only the slot changes here, so the caller must already have set PlayerCurseTechnique, as
        // each test does first.
        vars.PlayerSelectCurseTechnique = slot;
        ServerPlayer player = game.player;
        StartCursedTechniqueProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        game.tick(1);
    }

    @Test
    void aStandBasicAttackHurtsAMobInFrontOfIt() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = game.player;
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        // With orElse(null), a missing capability fails as a NullPointerException on the next
        // line, not as an assertion.
        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        vars.PlayerCurseTechnique = EvilIncarnateTechnique.TECHNIQUE_ID;
        press(game, vars, 4); // the Stand comes out
        StandEntity stand = ((IStandUser) player).omega$getStand();
        assertNotNull(stand);
        // The cooldown is cleared after the Stand comes out and before the attack press.
        player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        Monster mob = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        // Max health and health are both set to 1000, so the mob survives the hit and its loss
        // reads directly as damage: 1000 - 10 = 990 for the weak punch.
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_21557_(true);
        // The mob stands 3 blocks ahead along z; the assert on the last attacker shows the hit
        // came from the Stand, not the player.
        mob.m_7678_(0.5, 64, 3.5, 0, 0);
        level.m_7967_(mob);

        press(game, vars, 0);
        assertEquals(1000 - 10, mob.m_21223_(), 1e-3, "the Stand's weak punch, for its attack damage");
        assertSame(stand, mob.m_21188_(), "dealt by the Stand");
        // After five more ticks, SKILL is back to 0 and the cursed-technique effect is gone, so
        // the attack ended by itself.
        game.tick(5);
        assertEquals(0, player.getPersistentData().m_128459_(NbtRegistry.SKILL), "the attack is over");
        assertFalse(player.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()));

        player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        press(game, vars, 4); // withdrawn
        assertTrue(stand.getPersistentData().m_128471_("dying"));
        // The chained assignment zeroes both the technique and the selected slot, so later tests
        // in the same game do not start with Evil Incarnate.
        vars.PlayerCurseTechnique = vars.PlayerSelectCurseTechnique = 0;
        mob.m_146870_();
        stand.m_146870_();
    }

    @Test
    void theStandsAttackReplacesThePlayersOwnWhichHitsWithoutAStand() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = game.player;
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        vars.PlayerCurseTechnique = EvilIncarnateTechnique.TECHNIQUE_ID;
        Monster mob = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_21557_(true);
        mob.m_7678_(0.5, 64, 1.5, 0, 0); // within the player's own reach, short of the Stand's
        level.m_7967_(mob);
        // Slot 1 with no Stand out. The expected loss is twice the attack damage attribute: with
        // an attack damage of 3, the mob ends at 1000 - 6 = 994.
        press(game, vars, 1);
        game.tick(4);
        assertEquals(1000 - 2 * player.m_21133_(Attributes.f_22281_), mob.m_21223_(), 1e-3, "no Stand: the player's own strong attack, twice its attack damage");
        assertSame(player, mob.m_21188_());
        game.tick(5);
        assertEquals(0, player.getPersistentData().m_128459_(NbtRegistry.SKILL));

        press(game, vars, 4); // the Stand comes out
        StandEntity stand = ((IStandUser) player).omega$getStand();
        player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        // Health is refilled and f_19802_ is reset, so nothing left from the first hit carries
        // into the second check.
        mob.m_21153_(1000);
        mob.f_19802_ = 0;
        // Slot 0 now runs with the Stand out and the mob 1 block ahead. The health staying at 1000
        // shows that the player's own attack is replaced, not run alongside the Stand's.
        press(game, vars, 0);
        game.tick(4);
        assertEquals(1000, mob.m_21223_(), 1e-3, "the Stand's punch lands beyond it and the player's own does not run");
        player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        // This press withdraws the Stand before the variables are reset.
        press(game, vars, 4);
        vars.PlayerCurseTechnique = vars.PlayerSelectCurseTechnique = 0;
        mob.m_146870_();
        stand.m_146870_();
    }
}
