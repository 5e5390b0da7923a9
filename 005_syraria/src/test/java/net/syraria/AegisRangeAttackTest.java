package net.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The Aegis of Babylon against JujutsuCraft range attacks, which carry their attacker's own damage source and knockback. */
class AegisRangeAttackTest {
    @Test
    void theAegisDeflectsAMobsRangeAttackWhileArroganceLastsThenItLandsWithItsKnockback() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer king = new ServerPlayer(game.server, level, "King");
        king.m_7678_(-6000.5, 64, -6000.5, 0, 0);
        level.m_7967_(king);
        king.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> v.PlayerCurseTechnique = 2700);
        king.getPersistentData().m_128350_("GilgameshArrogance", 50);
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21557_(true);
        mob.m_7678_(-6000.5, 64, -6002.5, 0, 0);
        level.m_7967_(mob);
        float health = king.m_21223_();
        mob.getPersistentData().m_128347_("Damage", 4);
        mob.getPersistentData().m_128347_("Range", 3);
        mob.getPersistentData().m_128347_("knockback", 1);
        RangeAttackProcedure.execute(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob);
        assertEquals(health, king.m_21223_(), "deflected: the mob's own attack is not one the aegis lets through");
        assertEquals(48, king.getPersistentData().m_128457_("GilgameshArrogance"), 1e-3);
        assertEquals(0, king.m_20184_().m_82553_(), 1e-9, "no knockback from a hit that did not land");

        king.getPersistentData().m_128350_("GilgameshArrogance", 0);
        RangeAttackProcedure.execute(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob);
        assertEquals(health - 4, king.m_21223_(), 1e-3, "no arrogance, no guard: it lands");
        assertSame(mob, king.m_21188_());
        assertTrue(king.m_20184_().f_82481_ > 0.99, "pushed a block a tick away from the attack");

        king.m_20256_(Vec3.f_82478_);
        king.f_19802_ = 0;
        mob.getPersistentData().m_128347_("knockback", -1);
        RangeAttackProcedure.execute(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob);
        assertTrue(king.m_20184_().f_82481_ < -0.99, "a negative knockback pulls it in");
        king.m_146870_();
        mob.m_146870_();
    }
}
