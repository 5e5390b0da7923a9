/*
 * Starts the shared test game and checks the anomalies_jjk content in it: exact registry counts,
 * technique IDs and the Heian Shrine skill list in the JJC library, submod membership in the core,
 * and two in-world behaviours. The boss test spawns each boss in the overworld far from
 * everything, ticks it, reads two effect amplifiers through amplifier and removes it before
 * spawning the next. The last test runs the library's all-direction block destroy with a Dismantle
 * as the source.
 */
package net.peldania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.api.JJCLibraryAPI;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.peldania.entity.skill.DismantleEntity;
import net.peldania.init.EntityInit;
import net.peldania.technique.shrine.HeianSukunaTechnique;
import net.telnelor.AnomaliesMod;

import org.junit.jupiter.api.Test;

import standin.Game;

class PeldaniaTest {
    @Test
    void theContentIsRegisteredUnderTheMod() throws Exception {
        Map<String, Integer> counts = Game.start().registryCounts().get("anomalies_jjk");
        // The whole per-registry map must match, so one registration more or less in any of these
        // five registries fails the test.
        assertEquals(Map.of("entity_type", 19, "item", 31, "mob_effect", 4, "particle_type", 7, "sound_event", 5), counts);
    }

    @Test
    void theSixTechniquesAreRegisteredWithTheLibrary() throws Exception {
        Game.start();
        // containsAll lets techniques from other mods sit in the same map.
        assertTrue(JJCLibraryAPI.getTechniques().keySet().containsAll(List.of(1000000, 1000021, 1000022, 10001, 10002, 10003)));
        // The Heian Shrine: Dismantle, Cleave, Open, Dismantle Net, three combos and the domain.
        assertTrue(JJCLibraryAPI.getTechnique(1000000) instanceof HeianSukunaTechnique);
        // The list comparison is ordered, so it also checks the order in which the skill map
        // yields its keys, not only which keys it has.
        assertEquals(List.of(5, 6, 7, 8, 11, 12, 13, 20), List.copyOf(JJCLibraryAPI.getTechnique(1000000).getAllSkills().keySet()));
    }

    @Test
    void theSubmodIsRegisteredWithTheCore() throws Exception {
        Game.start();
        assertTrue(AnomaliesMod.SUBMODS.contains("anomalies_jjk"));
    }

    @Test
    void eachBossInTheServerLevelTicksWithItsBrain() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        List<EntityType<? extends LivingEntity>> bosses = List.of(EntityInit.HEIAN_SUKUNA.get(), EntityInit.ITADORI_YUJI_MODULO.get(),
                EntityInit.OLD_MAN_TODO.get(), EntityInit.HEIAN_URAUME.get(), EntityInit.IRION_ALMI.get(), EntityInit.VELAZQUEZ_VERGIL.get(),
                EntityInit.TOFU_MOFU.get(), EntityInit.ICHIZANE_FUJIWARA.get(), EntityInit.SUE_LEITORIS.get(), EntityInit.FULL_POTENTIAL_MEGUMI.get());
        // Each boss's own AI behaviour keeps its Resistance and Strength on it each tick: Modulo Yuji's Resistance rises
        // to IV only below half health, and Ichizane Fujiwara takes Strength only with a target ("resistance/strength").
        Map<String, String> seen = new TreeMap<>();
        // The first boss lands at x 8000 and each next one 1000 blocks further along x.
        int x = 7000;
        for (EntityType<? extends LivingEntity> type : bosses) {
            LivingEntity boss = type.m_20615_(level);
            // Far from the player and from each other, so each brain runs alone and has no target.
            boss.m_7678_(x += 1000, 64, 7000, 0, 0);
            level.m_7967_(boss);
            // Five ticks give the boss's AI time to apply its effects before they are read.
            game.tick(5);
            // Each value is Resistance amplifier, a slash, then Strength amplifier, with -1 for an
            // absent effect, so "3/-1" means Resistance amplifier 3 and no Strength.
            seen.put(type.toString().replace("entity.anomalies_jjk.", ""), amplifier(boss, MobEffects.f_19606_) + "/" + amplifier(boss, MobEffects.f_19600_));
            // Removing the boss before the next spawn keeps each brain alone in the level.
            boss.m_146870_();
        }
        Map<String, String> expected = new TreeMap<>(Map.of("heian_sukuna", "3/35", "itadori_yuji_modulo", "2/31", "old_man_todo", "3/20",
                "heian_uraume", "3/19", "irion_almi", "3/20", "velazquez_vergil", "3/18", "tofu_mofu", "3/20", "ichizane_fujiwara", "3/-1",
                "sue_leitoris", "3/20", "full_potential_megumi", "3/20"));
        assertEquals(expected, seen);
    }

    private static int amplifier(LivingEntity entity, MobEffect effect) {
        // The living check comes first, so a dead boss reads -1 like a missing effect, and the
        // effect is only fetched once it is known to be present.
        return entity.m_6084_() && entity.m_21023_(effect) ? entity.m_21124_(effect).m_19564_() : -1;
    }

    @Test
    void aDismantleBreakingBlocksMarksThemExtinct() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        DismantleEntity dismantle = EntityInit.DISMANTLE_ENTITY.get().m_20615_(level);
        dismantle.m_7678_(4000, 64, 4000, 0, 0);
        BlockPos pos = new BlockPos(4000, 64, 4001);
        level.m_46597_(pos, Blocks.f_50440_.m_49966_());
        // BlockRange is set before execute, which reads it from the Dismantle's persistent data;
        // the test block sits one block away along z.
        dismantle.getPersistentData().m_128347_("BlockRange", 2);
        BlockDestroyAllDirectionProcedure.execute(level, 4000, 64, 4000, dismantle);
        assertTrue(level.m_8055_(pos).m_60795_());
        assertTrue(dismantle.getPersistentData().m_128471_("ExtinctionBlock"));
        // The mixin agent must also have recorded no errors during the run.
        assertTrue(standin.agent.MixinAgent.ERRORS.isEmpty());
    }
}
