/*
 * Checks that Black Flash grants ZONE only when its tick-4 punch lowers health. One test throws it
 * at nothing. The other throws it with an owned ally standing within reach. Each test starts a
 * Game, spawns Yuji mobs with 1000 health, casts through AIUtils.castSkill, ticks the server and
 * discards its mobs.
 */
package net.peldania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.api.CustomSkill;
import net.api.JJCLibraryAPI;
import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Black Flash puts its caster in the Zone only when the punch lands. */
class BlackFlashZoneTest {
    private static final double BLACK_FLASH = 100002106;

    /** A plain mob with no AI of its own, with 1000 health, in the overworld. */
    private static Mob mob(ServerLevel level, double x, double z) {
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    @Test
    void aBlackFlashThatHitsNothingGivesNoZone() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // Each test uses its own distant coordinates, so its mobs stand apart from those of the
        // other test.
        Mob yuji = mob(level, 21500.5, 21500.5);
        CustomSkill blackFlash = JJCLibraryAPI.getTechnique(1000021).getSkill(6);
        AIUtils.castSkill(yuji, BLACK_FLASH, 0, true);
        // Nine ticks carry "cnt1" past 8, so the end check has run by now.
        game.tick(9);
        // With no Strength effect the damage is 10^1.25 × 2.5, about 44.46.
        assertEquals(Math.pow(10, 1.25) * 2.5, yuji.getPersistentData().m_128459_("Damage"), 1e-9); // thrown on tick 4
        assertEquals(0, yuji.getPersistentData().m_128459_("skill")); // ended after tick 8
        assertFalse(yuji.m_21023_(JujutsucraftModMobEffects.ZONE.get()));
        // ZONE was never given, so the skill is not hidden.
        assertFalse(blackFlash.isHidden(level, yuji)); // so it can be thrown again
        yuji.m_146870_();
    }

    @Test
    void aBlackFlashLandsOnlyOnWhatItHurtsNotOnAnAllyWithinReach() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // At yaw 0 the mob faces +z, which puts the ally two blocks ahead, inside the 2.5-block
        // reach around the punch point.
        Mob yuji = mob(level, 21600.5, 21600.5), ally = mob(level, 21600.5, 21602.5); // two blocks in front
        ally.getPersistentData().m_128359_("OWNER_UUID", yuji.m_20149_());
        AIUtils.castSkill(yuji, BLACK_FLASH, 0, true);
        // Four ticks reach exactly the tick on which the punch is thrown.
        game.tick(4);
        assertEquals(Math.pow(10, 1.25) * 2.5, yuji.getPersistentData().m_128459_("Damage"), 1e-9); // thrown
        // The ally keeps all 1000 health, so the summed health does not fall and no ZONE follows.
        assertEquals(1000, ally.m_21223_());
        assertFalse(yuji.m_21023_(JujutsucraftModMobEffects.ZONE.get()));
        yuji.m_146870_();
        ally.m_146870_();
    }
}
