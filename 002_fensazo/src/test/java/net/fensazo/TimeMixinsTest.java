package net.fensazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fensazo.access.IStandUser;
import net.fensazo.entity.StandEntity;
import net.fensazo.registry.ModEntities;
import net.fensazo.registry.ModItems;
import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.agent.MixinAgent;

class TimeMixinsTest {
    @Test
    void theMixinsApplyWithoutError() throws Exception {
        Game.start().tick(5);
        assertTrue(MixinAgent.CONFIGS.contains("anomalies_time.mixins.json"));
        assertEquals(List.of(), MixinAgent.ERRORS);
    }

    @Test
    void aServerLevelStopsTimeInRangeUntilTheDurationRunsOut() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        TimeStopHandler handler = assertInstanceOf(TimeStopHandler.class, level);
        ItemEntity near = drop(level, 3.0), far = drop(level, 100.0);
        handler.addTimeStopper(game.player, 10.0, 3);
        game.tick(1);
        assertEquals(3.0, near.m_20185_(), 1e-9, "the level skips the tick of an entity frozen in the stop");
        assertNotEquals(100.0, far.m_20185_(), "an entity out of range ticks and moves");
        game.tick(4);
        assertTrue(handler.getTimeStoppingEntities().isEmpty(), "the block-entity tick counts the stop down and ends it");
        assertFalse(handler.isTimeStopped(near));
        game.player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        near.m_146870_();
        far.m_146870_();
    }

    @Test
    void aLivingEntityIsAStandUser() throws Exception {
        Game game = Game.start();
        IStandUser user = assertInstanceOf(IStandUser.class, game.player);
        StandEntity stand = ModEntities.STAND_ENTITY.get().m_20615_(game.server.overworld());
        user.omega$setStand(stand);
        assertTrue(user.omega$hasStand());
        user.omega$setStand(null);
        assertFalse(user.omega$hasStand());
    }

    private static ItemEntity drop(ServerLevel level, double x) {
        ItemEntity item = new ItemEntity(level, x, 64.0, 0.0, new ItemStack(ModItems.HEAVEN_ASCENSION_ITEM.get()));
        item.m_32010_(40);
        item.m_20256_(new Vec3(0.5, 0.0, 0.0));
        level.m_7967_(item);
        return item;
    }
}
