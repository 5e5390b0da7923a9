/*
 * Plays the time-stop rules through the player's Evil Incarnate skills and direct calls to
 * TimeStop and the level's TimeStopHandler. It covers charging, firing and resuming a stop, who
 * still moves inside one, hits held back and landed on resume, the counter stance, the time-skip
 * blink and the stand toggle. Server state is read at once, the client's copy one tick later once
 * it has been sent. The after-each restore ends every stop and resets the player's tags, game
 * mode, position, invulnerability, cooldowns and health.
 */
package net.fensazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.api.ai.AIUtils;
import net.fensazo.access.IStandUser;
import net.fensazo.entity.StandEntity;
import net.fensazo.event.TimeStopInstance;
import net.fensazo.registry.ModEffects;
import net.fensazo.registry.ModEntities;
import net.fensazo.registry.NbtRegistry;
import net.fensazo.technique.dio.EvilIncarnateTechnique;
import net.fensazo.technique.universal.TimeStop;
import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Game;

class TimeRulesTest {
    /**
     * Mobs get 100 maximum and current health so the damage checks can subtract from 100.
     */
    private static Monster mob(ServerLevel level, double x, double z) {
        Monster mob = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        mob.m_21153_(100.0F);
        mob.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    /** Casts an Evil Incarnate skill through the library, as a key press does, and runs the tick it executes in. */
    private static void cast(Game game, int slot) {
        game.player.getPersistentData().m_128347_(NbtRegistry.SKILL, EvilIncarnateTechnique.TECHNIQUE_ID * 100 + slot);
        AIUtils.applyCursedTechnique(game.player);
        game.tick(1);
    }

    /**
     * Reads the stops mirrored by the client level. Tests call it one tick after a server change
     * so the update has arrived.
     */
    private static List<TimeStopInstance> clientStops() {
        return ((TimeStopHandler) Minecraft.m_91087_().f_91073_).omega$getTimeStopInstancesClient();
    }

    /** Every stop ended, the player back at the spawn in survival, unhurt, with no cooldown or time-stop state. */
    @AfterEach
    void restore() throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.player;
        TimeStopHandler handler = (TimeStopHandler) game.server.overworld();
        handler.getTimeStoppingEntities().forEach(e -> handler.removeTimeStopper(e.m_19879_()));
        for (String key : List.of(NbtRegistry.STAND_ACTIVE, NbtRegistry.PRESS_Z, NbtRegistry.CNT1, NbtRegistry.SKILL, NbtRegistry.DAMAGE, NbtRegistry.RANGE))
            player.getPersistentData().m_128473_(key);
        player.m_143403_(GameType.SURVIVAL);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        player.f_19802_ = 0;
        // One tick lets the ended stops reach the client. The cooldowns are removed after it so
        // that any applied during that tick are cleared too.
        game.tick(1);
        player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        player.m_21195_(ModEffects.DIO_COUNTER_COOLDOWN.get());
        player.m_21153_(player.m_21233_());
    }

    @Test
    void aTimeStopChargesWhileTheKeyIsHeldFiresWithItsChantDurationAndARecastResumesIt() throws Exception {
        Game game = Game.start();
        ServerPlayer dio = game.player;
        TimeStopHandler handler = (TimeStopHandler) game.server.overworld();
        CompoundTag data = dio.getPersistentData();
        Monster caught = mob(game.server.overworld(), 0.5, 20.5);
        data.m_128379_(NbtRegistry.STAND_ACTIVE, true);
        data.m_128379_(NbtRegistry.PRESS_Z, true);
        // 77709 is technique 777, slot 9, the same id × 100 + slot form that cast() builds. With
        // the stand active and the key held, it starts charging instead of firing.
        data.m_128347_(NbtRegistry.SKILL, 77709);
        AIUtils.applyCursedTechnique(dio);
        game.tick(12);
        assertFalse(handler.isEntityTimeStopper(dio), "it charges while the key is held");
        // Releasing the key after 12 held ticks fires the stop on the next tick, at charge 13.
        data.m_128379_(NbtRegistry.PRESS_Z, false);
        game.tick(1);
        assertTrue(handler.isEntityTimeStopper(dio), "released at charge 13");
        assertEquals(0.0, data.m_128459_(NbtRegistry.SKILL));
        // The mob at z 20.5, 20 blocks from the player, lies inside the stop and gets both
        // cooldown effects when the stop fires.
        assertTrue(caught.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()) && caught.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get()));
        game.tick(1);
        TimeStopInstance seen = clientStops().get(0);
        assertEquals(List.of(dio.m_19879_(), 64.0, 119, 120), List.of(seen.id, seen.range, seen.duration, seen.maxDuration),
                "the client gets chant level 1's 120 ticks over 64 blocks, one counted down since");
        data.m_128379_(NbtRegistry.STAND_ACTIVE, false);
        // With a stop already running, recasting slot 9 ends it instead of starting another.
        cast(game, 9);
        assertFalse(handler.isEntityTimeStopper(dio), "casting again resumes time, with the stand put away too");
        assertFalse(data.m_128441_(NbtRegistry.THE_WORLD_ACTIVE));
        assertEquals(600, dio.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19557_(), 1);
        game.tick(1);
        assertTrue(clientStops().isEmpty());
        caught.m_146870_();
    }

    @Test
    void inAStopOnlyTheStopperACreativePlayerAStandOfAnExemptOwnerAndAnAdaptedMahoragaMove() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = game.player;
        // The stopper stands at x 0.5, the frozen mob at x 2.5 and the adapted mob at x -2.5, all
        // at z 3.5. The player's stand is at z 1.5, well inside range 10.
        Monster stopper = mob(level, 0.5, 3.5), frozen = mob(level, 2.5, 3.5), mahoraga = mob(level, -2.5, 3.5);
        ItemStack wheel = new ItemStack(JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get());
        // An adaptation tag of 100 on the wheel helmet is what exempts this mob from the stop.
        wheel.m_41784_().m_128347_("anomalies_time:time_stop_adaptation", 100.0);
        mahoraga.m_8061_(EquipmentSlot.HEAD, wheel);
        StandEntity stand = ModEntities.STAND_ENTITY.get().m_20615_(level);
        stand.setOwnerUUID(player.m_20148_());
        stand.m_6034_(0.5, 64, 1.5);
        level.m_7967_(stand);
        player.getPersistentData().m_128379_(NbtRegistry.STAND_ACTIVE, true);
        ((TimeStopHandler) level).addTimeStopper(stopper, 10.0, 100);
        // Invulnerability 10 must run down to 6 over the four ticks, even though the mob's own
        // tick is skipped.
        frozen.f_19802_ = 10;
        int[] before = {stopper.f_19797_, frozen.f_19797_, mahoraga.f_19797_, player.f_19797_, stand.f_19797_};
        game.tick(4);
        // The survival player is frozen, and so is its stand, whose exemption follows its owner's.
        assertEquals(List.of(before[0] + 4, before[1], before[2] + 4, before[3], before[4]),
                List.of(stopper.f_19797_, frozen.f_19797_, mahoraga.f_19797_, player.f_19797_, stand.f_19797_));
        assertEquals(6, frozen.f_19802_, "a frozen entity's invulnerability still runs down");
        assertFalse(frozen.canAttack(player), "a frozen entity attacks no one");
        // Switching to creative exempts the player, and its stand moves with it on the very next
        // tick.
        player.m_143403_(GameType.CREATIVE);
        game.tick(1);
        assertEquals(before[3] + 1, player.f_19797_, "a creative player moves");
        assertEquals(before[4] + 1, stand.f_19797_, "and so does its stand");
        List.of(stopper, frozen, mahoraga, stand).forEach(e -> e.m_146870_());
    }

    @Test
    void hitsOnAFrozenEnemyLandTogetherWhenTheCasterStraysTooFarAndTimeResumes() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer dio = game.player;
        Monster victim = mob(level, 0.5, 4.5);
        // Starts a stop for the player directly with a 64-block radius. The later move of 97
        // blocks from z 0.5 exceeds 1.5 × 64 = 96 and ends it.
        TimeStop.execute(level, dio, 0, 1000, 60, 64.0, true);
        dio.getPersistentData().m_128347_(NbtRegistry.DAMAGE, 10.0);
        dio.getPersistentData().m_128347_(NbtRegistry.RANGE, 2.0);
        // Three 10-damage range attacks hit the frozen victim: two in this tick and one after the
        // tick below, all held back.
        RangeAttackProcedure.execute(level, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), dio);
        RangeAttackProcedure.execute(level, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), dio);
        game.tick(1);
        RangeAttackProcedure.execute(level, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), dio);
        assertEquals(100.0F, victim.m_21223_(), "no damage while frozen");
        dio.m_6021_(0.5, 64, 0.5 + 97);
        game.tick(1);
        assertFalse(((TimeStopHandler) level).isEntityTimeStopper(dio), "beyond 1.5 times the radius time resumes");
        // Held hits land on resume, counted per tick. The two same-tick hits give one 10, and the
        // next tick's hit is 15% less at 8.5, so health is 100 − 18.5 = 81.5.
        assertEquals(100.0F - 10.0F - 8.5F, victim.m_21223_(), 1e-4, "one hit a tick counts, each later one 15% less");
        game.tick(1);
        // The knockback comes a tick after the damage and pushes the victim past its start at z
        // 4.5.
        assertTrue(victim.m_20189_() > 4.5, "the knockback held back is released");
        victim.m_146870_();
    }

    @Test
    void theDioCounterNegatesALivingAttackersHitAndStrikesBackFromBehindThenCoolsDown() throws Exception {
        Game game = Game.start();
        ServerPlayer dio = game.player;
        Monster attacker = mob(game.server.overworld(), 0.5, 5.5);
        // At yaw 180 the attacker looks along −z at the player at z 0.5. Its back faces +z, so the
        // counter places the player at 5.5 + 1.5 = 7.0.
        attacker.m_146922_(180);
        cast(game, 5);
        assertTrue(dio.m_21023_(ModEffects.DIO_COUNTER.get()));
        assertEquals(0.0, dio.m_21133_(Attributes.f_22279_), "the stance roots the player");
        game.tick(1);
        assertTrue(Minecraft.m_91087_().f_91074_.getPersistentData().m_128471_(NbtRegistry.DIO_COUNTER_VISUAL), "the client shows the stance");
        // Damage with no living attacker passes through and leaves the stance on; only a living
        // attacker triggers the counter.
        assertTrue(dio.m_6469_(dio.m_269291_().m_269425_(), 2.0F), "a hit without a living attacker lands");
        assertTrue(dio.m_21023_(ModEffects.DIO_COUNTER.get()));
        // Clears the invulnerability from the 2-point hit so the attack below reaches the counter.
        dio.f_19802_ = 0;
        float health = dio.m_21223_();
        assertFalse(dio.m_6469_(dio.m_269291_().m_269333_(attacker), 6.0F));
        assertEquals(health, dio.m_21223_());
        assertEquals(0.0, dio.m_20182_().m_82554_(new Vec3(0.5, 64, 7.0)), 1e-6, "1.5 behind the attacker");
        // The reply deals 25 plus twice the 6 it negated, 37 in all. All of it lands because the
        // attacker has not been hurt before.
        assertEquals(100.0F - (25.0F + 2 * 6.0F), attacker.m_21223_());
        assertFalse(dio.m_21023_(ModEffects.DIO_COUNTER.get()));
        // Triggering ends the stance and starts a 400-tick cooldown, which blocks the recast
        // below.
        assertEquals(400, dio.m_21124_(ModEffects.DIO_COUNTER_COOLDOWN.get()).m_19557_());
        game.tick(1);
        assertFalse(Minecraft.m_91087_().f_91074_.getPersistentData().m_128471_(NbtRegistry.DIO_COUNTER_VISUAL));
        cast(game, 5);
        assertFalse(dio.m_21023_(ModEffects.DIO_COUNTER.get()), "no stance while cooling down");
        attacker.m_146870_();
    }

    @Test
    void withoutAStandTimeSkipBlinksOntoGroundAheadButNotFromInsideStoppedTime() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer dio = game.player;
        // The ground block sits one below y 64 at z 14. The player at z 0.5 with yaw 0 looks along
        // +z, so the blink 14 blocks ahead ends at z 14.5, on top of it.
        BlockPos ground = new BlockPos(0, 63, 14);
        level.m_46597_(ground, Blocks.f_50440_.m_49966_());
        ((TimeStopHandler) level).addTimeStopper(dio, 10.0, 100);
        // Without an active stand, slot 9 is the time skip, which is refused while the caster
        // stops time and then sets no cooldown.
        cast(game, 9);
        assertEquals(new Vec3(0.5, 64, 0.5), dio.m_20182_(), "no blink from inside stopped time");
        assertFalse(dio.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()));
        ((TimeStopHandler) level).removeTimeStopper(dio.m_19879_());
        dio.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        cast(game, 9);
        assertEquals(new Vec3(0.5, 64, 14.5), dio.m_20182_(), "lands on the first ground below the point 14 blocks ahead");
        // The blink sets a 100-tick cooldown, within one tick.
        assertEquals(100, dio.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19557_(), 1);
        level.m_46597_(ground, Blocks.f_50016_.m_49966_());
    }

    @Test
    void theStandToggleSpawnsALinkedStandThenWithdrawsItAndTellsTheClient() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = game.player;
        IStandUser user = (IStandUser) player;
        // The first slot-4 cast spawns the stand, makes the player its owner and sets
        // STAND_ACTIVE; the second cast withdraws it.
        cast(game, 4);
        StandEntity stand = user.omega$getStand();
        assertTrue(player.getPersistentData().m_128471_(NbtRegistry.STAND_ACTIVE));
        assertSame(stand, level.m_6815_(stand.m_19879_()));
        assertEquals(player.m_20148_(), stand.getOwnerUUID());
        game.tick(1);
        assertTrue(Minecraft.m_91087_().f_91074_.getPersistentData().m_128471_(NbtRegistry.STAND_ACTIVE), "the client knows");
        cast(game, 4);
        assertFalse(player.getPersistentData().m_128471_(NbtRegistry.STAND_ACTIVE));
        assertNull(user.omega$getStand());
        // Withdrawal marks the stand dying and removes it from play. The discard at the end is
        // only cleanup.
        assertTrue(stand.getPersistentData().m_128471_("dying") && !stand.m_6084_(), "the stand is withdrawn");
        game.tick(1);
        assertFalse(Minecraft.m_91087_().f_91074_.getPersistentData().m_128471_(NbtRegistry.STAND_ACTIVE));
        stand.m_146870_();
    }
}
