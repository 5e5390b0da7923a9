/*
 * Checks the behaviour the submod's mixins add to the overworld and to entities. The level must
 * implement TimeStopHandler and skip the ticks of entities in a stopper's range until the stop's
 * duration runs out. It must hold a frozen shooter's projectile short of its target with its
 * motion intact, let a stopper riding a frozen mount keep ticking, and make players stand users.
 * The helpers at the end spawn the mobs and moving items these checks watch.
 */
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
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.telnelor.init.AnomaliesModEntities;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.agent.MixinAgent;

class TimeMixinsTest {
    @Test
    void theMixinsApplyWithoutError() throws Exception {
        // Five ticks run the level's mixed-in code before the agent's lists of applied configs and
        // errors are read.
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
        // The stop has range 10 and a 3-tick duration. The item dropped at x 3 is meant to fall
        // inside that range and the one at x 100 outside it. Both carry +0.5 x motion, so only a
        // frozen one keeps its x.
        handler.addTimeStopper(game.player, 10.0, 3);
        game.tick(1);
        assertEquals(3.0, near.m_20185_(), 1e-9, "the level skips the tick of an entity frozen in the stop");
        assertNotEquals(100.0, far.m_20185_(), "an entity out of range ticks and moves");
        // Four more ticks make five in all, past the 3-tick duration, so the stop is gone and the
        // near item is no longer frozen.
        game.tick(4);
        assertTrue(handler.getTimeStoppingEntities().isEmpty(), "the block-entity tick counts the stop down and ends it");
        assertFalse(handler.isTimeStopped(near));
        game.player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        near.m_146870_();
        far.m_146870_();
    }

    @Test
    void aProjectileOfAFrozenShooterStopsBeforeItsTargetKeepingItsMotionForTheResume() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        TimeStopHandler handler = (TimeStopHandler) level;
        Monster shooter = mob(level, 5.5), victim = mob(level, 10.5);
        // A 16-block, 100-tick stop freezes the shooter at z 5.5. The shot starts at z 6.5 moving
        // 2 per tick toward the victim at z 10.5. After 40 ticks it must sit between 6.5 and 9.9
        // with its 2-per-tick motion unchanged.
        handler.addTimeStopper(game.player, 16.0, 100);
        Projectile shot = AnomaliesModEntities.WRAITH_SWARM.get().m_20615_(level);
        shot.m_6034_(0.5, 65.0, 6.5);
        shot.m_20256_(new Vec3(0.0, 0.0, 2.0));
        shot.m_5602_(shooter);
        level.m_7967_(shot);
        game.tick(40);
        assertTrue(shot.m_20189_() > 6.5 && shot.m_20189_() < 9.9, "it crept on, then stopped short of the victim");
        assertEquals(new Vec3(0.0, 0.0, 2.0), shot.m_20184_(), "it keeps the motion that strikes once time resumes");
        handler.removeTimeStopper(game.player.m_19879_());
        game.player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        List.of(shooter, victim, shot).forEach(e -> e.m_146870_());
    }

    @Test
    void aStopperRidingAFrozenMountKeepsTicking() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        TimeStopHandler handler = (TimeStopHandler) level;
        Monster mount = mob(level, 3.5), stopper = mob(level, 3.5);
        // Once mounted, the stopper is skipped in the level's main loop and ticks only through its
        // vehicle. The stop must therefore pass the rider's tick through while the mount's own
        // tick is skipped.
        stopper.m_20329_(mount);
        handler.addTimeStopper(stopper, 10.0, 100);
        // The level raises an entity's age just before its tick or rider tick, so an unchanged age
        // marks a skipped tick.
        int mountAge = mount.f_19797_, stopperAge = stopper.f_19797_;
        game.tick(1);
        assertEquals(mountAge, mount.f_19797_, "the mount is frozen");
        assertEquals(stopperAge + 1, stopper.f_19797_, "its rider, the stopper, ticks on it");
        handler.removeTimeStopper(stopper.m_19879_());
        stopper.m_8127_();
        List.of(mount, stopper).forEach(e -> e.m_146870_());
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

    private static Monster mob(ServerLevel level, double z) {
        Monster mob = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_7678_(0.5, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * Drops an item at the given x with +0.5 x motion, so any tick that is not skipped moves it
     * off its start.
     */
    private static ItemEntity drop(ServerLevel level, double x) {
        ItemEntity item = new ItemEntity(level, x, 64.0, 0.0, new ItemStack(ModItems.HEAVEN_ASCENSION_ITEM.get()));
        item.m_32010_(40);
        item.m_20256_(new Vec3(0.5, 0.0, 0.0));
        level.m_7967_(item);
        return item;
    }
}
