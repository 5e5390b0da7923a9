package net.fensazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;

import net.fensazo.client.sound.TemporalSoundInstance;
import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

import standin.Game;

/** A sound heard near a time stop that holds the local player. */
class TimeStopSoundTest {
    @Test
    void aSoundPlayedJustOutsideAStopHoldingThePlayerIsHeardFrozen() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // The server level itself carries the time stop state; this cast only holds if the level
        // implements TimeStopHandler.
        TimeStopHandler handler = (TimeStopHandler) level;
        double x = game.player.m_20185_(), y = game.player.m_20186_(), z = game.player.m_20189_();
        // A stopper 3 blocks from the player, stopping 10 blocks round it: the player is held.
        Monster stopper = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        stopper.m_7678_(x, y, z + 3, 0, 0);
        level.m_7967_(stopper);
        // A mob 14 blocks from the stopper, outside the stop, makes a sound on the server: the client's level lets it through.
        Monster caller = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        caller.m_7678_(x, y, z - 11, 0, 0);
        level.m_7967_(caller);
        // The stop is added only after both mobs are in the level. The finally block removes it
        // again, so a later test never starts inside a stop.
        handler.addTimeStopper(stopper, 10.0, 40);
        try {
            // One tick lets the stop reach the client before any sound is made.
            game.tick(1);
            caller.m_5496_(SoundEvents.f_12008_, 1.0F, 1.0F);
            game.tick(1);
            List<SoundInstance> played = Minecraft.m_91087_().m_91106_().played;
            // The caller's sound is the last one the client played.
            SoundInstance heard = played.get(played.size() - 1);
            assertInstanceOf(TemporalSoundInstance.class, heard);
            assertEquals(0.5F, heard.m_7769_(), 1e-6F);
            assertEquals(0.65F, heard.m_7783_(), 1e-6F);
        } finally {
            // The stop is removed by the stopper's entity id, so it must be removed before the
            // stopper is discarded.
            handler.removeTimeStopper(stopper.m_19879_());
            stopper.m_146870_();
            caller.m_146870_();
            game.tick(1);
        }
    }
}
