/*
 * Tests the client side of a time stop: the radius the time-stop shader gets each frame, the
 * client's per-stop records and their countdown, and block changes on the stopper's client. The
 * first test swaps RPostShaderRegistry.TIMESTOP for a recorder and puts the loaded chain back in
 * finally. clientStops reads the records from the client level, and durations keys them by entity
 * id. restore runs after each test: it removes every stopper, clears STAND_ACTIVE and removes the
 * cooldown, so no stop carries over into the next test.
 */
package net.fensazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.api.ai.AIUtils;
import net.fensazo.access.IPostChainAccessor;
import net.fensazo.client.shader.RPostShaderRegistry;
import net.fensazo.event.TimeStopInstance;
import net.fensazo.registry.NbtRegistry;
import net.fensazo.technique.dio.EvilIncarnateTechnique;
import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Game;

class TimeStopBubbleTest {
    /** In place of the time-stop post chain, whose shader the stand-in does not run: keeps the radius each bubble is drawn with. */
    private static final class BubbleShader implements IPostChainAccessor {
        /**
         * Radii are kept in the order setUniform receives them; the first test expects one per
         * tick.
         */
        final List<Float> radii = new ArrayList<>();

        @Override public List<PostPass> omega$getPasses() { return List.of(); }
        @Override public void omega$resize() {}
        @Override public void omega$process(float partialTicks) {}
        @Override public boolean omega$setUniform(String name, Object value) {
            // Other uniform names are ignored. The cast assumes Radius arrives as a Float; any
            // other type throws ClassCastException.
            if (name.equals("Radius")) radii.add((Float) value);
            // Every uniform, Radius or not, is reported as set.
            return true;
        }
    }

    /** Every stop ended, and the player without stand or cooldown. */
    @AfterEach
    void restore() throws Exception {
        Game game = Game.start();
        TimeStopHandler handler = (TimeStopHandler) game.server.overworld();
        // Each stopper is removed by its entity id.
        handler.getTimeStoppingEntities().forEach(e -> handler.removeTimeStopper(e.m_19879_()));
        game.player.getPersistentData().m_128473_(NbtRegistry.STAND_ACTIVE);
        game.tick(1);
        game.player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
    }

    private static List<TimeStopInstance> clientStops() {
        // The client's level is cast to TimeStopHandler; these are the client's own records, not
        // the server's stoppers.
        return ((TimeStopHandler) Minecraft.m_91087_().f_91073_).omega$getTimeStopInstancesClient();
    }

    @Test
    void diosTimeStopGrowsTheClientsBubbleWithItsProgressAndLeavesNoRecordOnceTimeResumes() throws Exception {
        Game game = Game.start();
        ServerPlayer dio = game.player;
        IPostChainAccessor loaded = RPostShaderRegistry.TIMESTOP;
        BubbleShader shader = new BubbleShader();
        RPostShaderRegistry.TIMESTOP = shader;
        try {
            dio.getPersistentData().m_128379_(NbtRegistry.STAND_ACTIVE, true);
            // Time Stop cast with the key already released: chant level 0, 60 ticks over 64 blocks.
            dio.getPersistentData().m_128347_(NbtRegistry.SKILL, EvilIncarnateTechnique.TECHNIQUE_ID * 100 + 9);
            // Runs the skill stored under SKILL: the technique id times 100, plus slot 9.
            AIUtils.applyCursedTechnique(dio);
            game.tick(22);
            assertEquals(22, shader.radii.size(), "one bubble a frame");
            // Worked: tick 0 gives 0, tick 10 gives 64 * 10 / 20 = 32, and ticks 20 and 21 are
            // both capped at 64 by min.
            for (int tick = 0; tick < 22; tick++)
                assertEquals(64.0F * Math.min(tick, 20) / 20, shader.radii.get(tick), 1e-4F, "from nothing to the full 64 blocks over the stop's first 20 ticks");
            game.tick(38);
            // After 22 + 38 = 60 ticks, the client's record has 1 tick left of the 60-tick stop.
            assertEquals(1, clientStops().get(0).duration, "the client's record lasts as long as the stop");
            // One more tick ends the stop on the server, and on the client the record list empties
            // and the local player is no longer stopped.
            game.tick(1);
            assertFalse(((TimeStopHandler) game.server.overworld()).isEntityTimeStopper(dio), "the 60 ticks ran out");
            assertTrue(clientStops().isEmpty(), "no record is left once time resumes");
            assertFalse(((TimeStopHandler) Minecraft.m_91087_().f_91073_).isTimeStopped(Minecraft.m_91087_().f_91074_));
        } finally {
            // Put back even when an assert fails, so later tests draw with the loaded chain.
            RPostShaderRegistry.TIMESTOP = loaded;
        }
    }

    @Test
    void eachClientRecordCountsDownFromItsOwnDurationAndTheOneRunOutGoesAlone() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        TimeStopHandler handler = (TimeStopHandler) level;
        Monster stopper = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        // The second stopper is placed 3000 blocks away along both x and z.
        stopper.m_7678_(3000.5, 64, 3000.5, 0, 0);
        level.m_7967_(stopper);
        handler.addTimeStopper(game.player, 10.0, 30);
        game.tick(5);
        handler.addTimeStopper(stopper, 10.0, 3);
        game.tick(1);
        // Six ticks after the 30-tick stop began it shows 25, while the 3-tick stop added a tick
        // ago still shows 3; each counts from its own start.
        assertEquals(Map.of(game.player.m_19879_(), 25, stopper.m_19879_(), 3), durations());
        game.tick(2);
        // Two ticks later both have dropped by 2, to 23 and 1.
        assertEquals(Map.of(game.player.m_19879_(), 23, stopper.m_19879_(), 1), durations());
        game.tick(2);
        // Two more ticks: the 3-tick record is gone, and the player's record counts on to 21.
        assertEquals(Map.of(game.player.m_19879_(), 21), durations(), "the stop that ran out goes, the other counts on");
        stopper.m_146870_();
    }

    @Test
    void aBlockUpdateInsideItsOwnStopShowsAtOnceOnTheStoppersClient() throws Exception {
        Game game = Game.start();
        ((TimeStopHandler) game.server.overworld()).addTimeStopper(game.player, 10.0, 30);
        game.tick(1);
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        BlockPos pos = new BlockPos(2, 64, 2);
        // A client-side block change at 2, 64, 2, inside the player's own stop; it must read back
        // at once.
        client.m_233653_(pos, Blocks.f_50440_.m_49966_(), 3);
        assertEquals(Blocks.f_50440_.m_49966_(), client.m_8055_(pos), "the stopper is not frozen, so nothing waits for a thaw");
        // Sets the block back so later tests do not see it.
        client.m_233653_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    private static Map<Integer, Integer> durations() {
        // toMap throws IllegalStateException on a duplicate id, so two records for one entity fail
        // the test.
        return clientStops().stream().collect(Collectors.toMap(ts -> ts.id, ts -> ts.duration));
    }
}
