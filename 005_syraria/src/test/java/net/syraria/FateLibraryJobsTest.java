/*
 * Checks two JujutsuCraft-based behaviours in a running game. First, a mob's range attack is
 * deflected from a player using technique 2700 while that player's GilgameshArrogance is above
 * zero. With no arrogance, the hit lands and carries the mob's own knockback. Second, the reverse
 * cursed technique key heals while it is held, and a HarpeAntiRegenTicks count stops it. Each test
 * starts its own game and removes its entities at the end.
 */
package net.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyReleasedProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Game;

/** This part's jobs that rest on JujutsuCraft: the Aegis against range attacks (their attacker's own source and knockback), Harpe against the reverse cursed technique. */
class FateLibraryJobsTest {
    @Test
    void theAegisDeflectsAMobsRangeAttackWhileArroganceLastsThenItLandsWithItsKnockback() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer king = new ServerPlayer(game.server, level, "King");
        king.m_7678_(-6000.5, 64, -6000.5, 0, 0);
        level.m_7967_(king);
        // Technique 2700 is the one FateLoadTest finds named "King of Heroes"; together with the
        // arrogance below, it arms the aegis.
        king.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> v.PlayerCurseTechnique = 2700);
        king.getPersistentData().m_128350_("GilgameshArrogance", 50);
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21557_(true);
        // The mob stands two blocks toward -z of the king, so a push away from it is along +z and
        // a pull is along -z.
        mob.m_7678_(-6000.5, 64, -6002.5, 0, 0);
        level.m_7967_(mob);
        float health = king.m_21223_();
        mob.getPersistentData().m_128347_("Damage", 4);
        mob.getPersistentData().m_128347_("Range", 3);
        mob.getPersistentData().m_128347_("knockback", 1);
        RangeAttackProcedure.execute(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob);
        assertEquals(health, king.m_21223_(), "deflected: the mob's own attack is not one the aegis lets through");
        // The deflection costs 2 arrogance: 50 before the attack, 48 after.
        assertEquals(48, king.getPersistentData().m_128457_("GilgameshArrogance"), 1e-3);
        assertEquals(0, king.m_20184_().m_82553_(), 1e-9, "no knockback from a hit that did not land");

        // With arrogance at zero the same attack is no longer deflected, which isolates arrogance
        // as the condition for the guard.
        king.getPersistentData().m_128350_("GilgameshArrogance", 0);
        RangeAttackProcedure.execute(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob);
        // The damage is the mob's "Damage" value of 4, taken off the health read before the first
        // attack.
        assertEquals(health - 4, king.m_21223_(), 1e-3, "no arrogance, no guard: it lands");
        assertSame(mob, king.m_21188_());
        assertTrue(king.m_20184_().f_82481_ > 0.99, "pushed a block a tick away from the attack");

        // Motion is zeroed and the field is cleared so that the third attack lands and its push is
        // measured from rest.
        king.m_20256_(Vec3.f_82478_);
        king.f_19802_ = 0;
        // The knockback sign is flipped from 1 to -1; the -z velocity shows the same attack now
        // pulls the king toward the mob.
        mob.getPersistentData().m_128347_("knockback", -1);
        RangeAttackProcedure.execute(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob);
        assertTrue(king.m_20184_().f_82481_ < -0.99, "a negative knockback pulls it in");
        king.m_146870_();
        mob.m_146870_();
    }

    @Test
    void theReverseCursedTechniqueKeyHealsWhileHeldUnlessAHarpeWoundTakesItAway() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer healer = new ServerPlayer(game.server, level, "Healer");
        healer.m_7678_(-6100.5, 64, -6100.5, 0, 0);
        level.m_7967_(healer);
        // Health starts at 5, so three held ticks at one health per tick bring it to 8.
        healer.m_21153_(5);
        KeyReverseCursedTechniqueOnKeyPressedProcedure.execute(healer);
        game.tick(3);
        assertEquals(8, healer.m_21223_(), 1e-3, "a health a tick while the key is held");
        KeyReverseCursedTechniqueOnKeyReleasedProcedure.execute(healer);
        game.tick(2);
        assertEquals(8, healer.m_21223_(), 1e-3, "released: no more");

        // 300 ticks of the Harpe wound are set before the key is pressed again, so the wound is
        // still active during the two ticks checked.
        healer.getPersistentData().m_128405_("HarpeAntiRegenTicks", 300);
        KeyReverseCursedTechniqueOnKeyPressedProcedure.execute(healer);
        game.tick(2);
        assertFalse(healer.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get()), "the wound takes it away");
        assertEquals(8, healer.m_21223_(), 1e-3);
        healer.m_146870_();
    }
}
