/*
 * Tests the rules behind Shinka's features against a started Game: the Hakai timeline flags and
 * their copy on the client, the Hakai cast's target choice, the protection of frozen or erased
 * entities from damage and targeting, Pressure Point's stun and Sukuna-to-vessel swap, the Rings
 * armour's glow counter, cooldown speed-up and just-guard stun, and the learning buffer as
 * reported by /shinka ai_stats and the HUD. Each test spawns ITADORI_YUJI_SHIBUYA mobs through
 * spawn and reads results from persistent-data keys and effect durations, the latter through left.
 */
package net.velrito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.entity.SukunaEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.JustGuardProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour;
import net.velrito.entity.mob.KoseiShinkaEntity;
import net.velrito.init.VelriToEntities;
import net.velrito.init.VelriToItems;
import net.velrito.technique.god.HakaiSequence;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The rules the 007 jobs rest on: Hakai's stages and protections, Pressure Point, the Rings armour, the learning stats. */
class ShinkaRulesTest {
    private static Monster spawn(ServerLevel level, double x, double z) {
        Monster mob = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_7678_(x, 64, z, 0, 0);
        mob.m_21557_(true);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * Uses the effect instance with no null check, so callers pass only effects the entity is
     * known to have.
     */
    private static int left(LivingEntity entity, MobEffect effect) { return entity.m_21124_(effect).m_19557_(); }

    @Test
    void hakaiErasesTheTargetThroughItsStagesAndTheClientFollows() throws Exception {
        Game game = Game.start();
        Monster target = spawn(game.server.overworld(), 2000.5, 2000.5);
        CompoundTag data = target.getPersistentData();
        // One tick after startErase the client copy must carry IsHakaiFrozen and the same
        // EraseVariant, so the timeline's data reaches the client.
        HakaiSequence.startErase(target, game.player);
        game.tick(1);
        Entity onClient = Minecraft.m_91087_().f_91073_.m_6815_(target.m_19879_());
        assertTrue(onClient.getPersistentData().m_128471_("IsHakaiFrozen"));
        assertEquals(data.m_128451_("EraseVariant"), onClient.getPersistentData().m_128451_("EraseVariant"));
        HakaiSequence.startErase(target, target); // a running timeline keeps its tick and owner
        assertEquals(game.player.m_20149_(), data.m_128461_("EraseOwner"));
        // Worked timeline: 1 + 34 ticks give EraseTick 35 with the after-image on and no
        // breakdown; 14 more (49) swap the two flags on both sides; 39 more (88) still leave the
        // target in the world, and the next tick (89) removes it and clears IsHakaiFrozen.
        game.tick(34);
        assertEquals(35, data.m_128451_("EraseTick"));
        assertTrue(data.m_128471_("IsHakaiAfterImageActive"));
        assertFalse(data.m_128471_("IsGettingErased"));
        game.tick(14);
        assertTrue(data.m_128471_("IsGettingErased"));
        assertFalse(data.m_128471_("IsHakaiAfterImageActive"));
        assertTrue(onClient.getPersistentData().m_128471_("IsGettingErased"));
        game.tick(39);
        assertFalse(target.m_213877_());
        game.tick(1);
        assertTrue(target.m_213877_());
        assertFalse(data.m_128471_("IsHakaiFrozen"));
    }

    @Test
    void theHakaiCastTakesTheEntityInViewOrEndsAtOnce() throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.player;
        Monster inView = spawn(game.server.overworld(), 0.5, 6.5);
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> v.PlayerCursePowerMAX = v.PlayerCursePower = 10000); // the casts' cost
        // The player at z 0.5 faces +z with both angles 0, so the mob at z 6.5 stands 6 blocks
        // straight ahead.
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        AIUtils.castSkill(player, 750003, 1, true);
        game.tick(1);
        assertTrue(inView.getPersistentData().m_128471_("IsHakaiFrozen"));
        assertEquals(player.m_20149_(), inView.getPersistentData().m_128461_("EraseOwner"));
        // The skill value holds 750003 while the cast runs and is 0 again after ten more ticks, so
        // the cast ends on its own.
        assertEquals(750003, AIUtils.getDouble(player, "skill"));
        game.tick(10);
        assertEquals(0, AIUtils.getDouble(player, "skill"));
        // A target already breaking down cannot be taken again: the cast ends on its first tick.
        inView.getPersistentData().m_128379_("IsGettingErased", true);
        AIUtils.castSkill(player, 750003, 1, true);
        game.tick(1);
        assertEquals(0, AIUtils.getDouble(player, "skill"));
        assertFalse(player.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()));
        inView.m_146870_();
        // Nothing in view: the cast ends and the player is told.
        AIUtils.castSkill(player, 750003, 1, true);
        game.tick(1);
        assertEquals(0, AIUtils.getDouble(player, "skill"));
        // The last entry of shownMessages is the newest, so only the final message must carry the
        // text.
        assertTrue(player.shownMessages.get(player.shownMessages.size() - 1).getString().contains("No valid target"));
    }

    @Test
    void anEntityFrozenOrErasedByHakaiCannotBeHurtNorTargeted() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Monster frozen = spawn(level, 2100.5, 2100.5), hunter = spawn(level, 2103.5, 2100.5);
        float health = frozen.m_21223_();
        // Each flag is set alone and cleared after its checks, so either one by itself must refuse
        // the hit, keep health unchanged and leave the hunter's target null.
        for (String flag : new String[] {"IsHakaiFrozen", "IsGettingErased"}) {
            frozen.getPersistentData().m_128379_(flag, true);
            assertFalse(frozen.m_6469_(hunter.m_269291_().m_269333_(hunter), 5));
            assertEquals(health, frozen.m_21223_());
            hunter.m_6710_(frozen);
            assertNull(hunter.m_5448_());
            frozen.getPersistentData().m_128379_(flag, false);
        }
        // With both flags off the same targeting and hit go through, showing the earlier refusals
        // came from the flags.
        hunter.m_6710_(frozen);
        assertSame(frozen, hunter.m_5448_());
        hunter.m_6710_(null); // clearing a target is always allowed
        assertNull(hunter.m_5448_());
        assertTrue(frozen.m_6469_(hunter.m_269291_().m_269333_(hunter), 5));
        assertTrue(frozen.m_21223_() < health);
        frozen.m_146870_();
        hunter.m_146870_();
    }

    /**
     * The raw-type warnings come from casting the Itadori type to a raw EntityType to build a
     * SukunaEntity.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    void pressurePointArmsTheCasterWhoseHitsStunAndTurnSukunaIntoHisVessel() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = game.player;
        Monster victim = spawn(level, 2210.5, 2200.5);
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> v.PlayerCursePowerMAX = v.PlayerCursePower = 10000); // the casts' cost
        victim.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), 1000, 0));
        victim.m_6469_(player.m_269291_().m_269075_(player), 1); // not armed yet: nothing
        assertFalse(victim.m_21023_(JujutsucraftModMobEffects.STUN.get()));
        // Once the cast has run a tick, a player hit gives a 60-tick STUN and removes
        // SUKUNA_EFFECT from the victim.
        AIUtils.castSkill(player, 750004, 1, true);
        game.tick(1);
        victim.m_6469_(player.m_269291_().m_269075_(player), 1);
        assertEquals(60, left(victim, JujutsucraftModMobEffects.STUN.get()));
        assertFalse(victim.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get()));
        SukunaEntity sukuna = new SukunaEntity((EntityType) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get(), level);
        sukuna.m_7678_(2200.5, 64, 2200.5, 90, 0);
        sukuna.m_8061_(EquipmentSlot.CHEST, new ItemStack(JujutsucraftModItems.SUKUNA_BODY_CHESTPLATE.get()));
        level.m_7967_(sukuna);
        // Hitting the armoured Sukuna takes it out of the world and leaves one new Monster in its
        // place, of the Itadori type, with STUN, the same yaw of 90 it was placed with, and its
        // chest slot checked.
        sukuna.m_6469_(player.m_269291_().m_269075_(player), 1);
        assertTrue(sukuna.m_213877_());
        // The box spans 2199 to 2202 on x and z around the Sukuna at 2200.5 and 63 to 67 on y; the
        // victim at x 2210.5 lies outside it, and the filter leaves the Sukuna itself out.
        List<Monster> vessels = level.m_6443_(Monster.class, new AABB(2199, 63, 2199, 2202, 67, 2202), e -> e != sukuna);
        assertEquals(1, vessels.size());
        Monster vessel = vessels.get(0);
        assertSame(JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get(), vessel.m_6095_());
        assertEquals(1, vessel.m_21124_(JujutsucraftModMobEffects.STUN.get()).m_19564_());
        assertEquals(90, vessel.m_146908_());
        assertTrue(vessel.m_6844_(EquipmentSlot.CHEST).m_41619_());
        game.tick(40); // the 40-tick window ends: the flag is cleared and the skill finished
        assertFalse(player.getPersistentData().m_128471_("ActivePressurePointHit"));
        assertEquals(0, AIUtils.getDouble(player, "skill"));
        victim.m_146870_();
        vessel.m_146870_();
    }

    @Test
    void theRingsArmourGlowsWhileGuardingAndSpeedsItsWearersCooldowns() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Monster wearer = spawn(level, 2300.5, 2300.5), plain = spawn(level, 2305.5, 2300.5);
        wearer.m_8061_(EquipmentSlot.CHEST, new ItemStack(VelriToItems.RINGS_ARMOR.get()));
        // Both mobs get the same three 100-tick effects, so the armour is the only difference
        // between them.
        for (Monster mob : List.of(wearer, plain)) {
            mob.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.GUARD.get(), 100, 0));
            mob.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get(), 100, 0));
            mob.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.FATIGUE.get(), 100, 0));
        }
        game.tick(12);
        assertEquals(10, wearer.getPersistentData().m_128451_("RingsGlowTicks")); // rises by one a tick, up to 10
        assertEquals(0, plain.getPersistentData().m_128451_("RingsGlowTicks"));
        // After 12 ticks the wearer's guard cooldown is 24 and its fatigue 60 ticks shorter than
        // the plain mob's, on average 2 and 5 extra ticks taken off per tick.
        assertEquals(left(plain, JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get()) - 24, left(wearer, JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get()));
        assertEquals(left(plain, JujutsucraftModMobEffects.FATIGUE.get()) - 60, left(wearer, JujutsucraftModMobEffects.FATIGUE.get()));
        // Without GUARD the counter falls one a tick: 10 becomes 7 after 3 ticks.
        wearer.m_21195_(JujutsucraftModMobEffects.GUARD.get());
        game.tick(3);
        assertEquals(7, wearer.getPersistentData().m_128451_("RingsGlowTicks"));
        wearer.m_146870_();
        plain.m_146870_();
    }

    @Test
    void aJustGuardInTheRingsArmourStunsTheAttackerAndAnEvasiveStrikeStunsOnce() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Monster wearer = spawn(level, 2400.5, 2400.5), plain = spawn(level, 2405.5, 2400.5);
        Monster attacker = spawn(level, 2402.5, 2400.5), other = spawn(level, 2407.5, 2400.5);
        wearer.m_8061_(EquipmentSlot.CHEST, new ItemStack(VelriToItems.RINGS_ARMOR.get()));
        // Both mobs get a just guard, but only the wearer has the armour, so only its attacker
        // gets the 30-tick STUN.
        JustGuardProcedure.execute(wearer);
        JustGuardProcedure.execute(plain);
        wearer.m_6469_(attacker.m_269291_().m_269333_(attacker), 1);
        plain.m_6469_(other.m_269291_().m_269333_(other), 1);
        assertEquals(30, left(attacker, JujutsucraftModMobEffects.STUN.get()));
        assertFalse(other.m_21023_(JujutsucraftModMobEffects.STUN.get())); // no armour, no agility: no stun
        // An attacker in its evasive-strike window stuns whom it hits, once.
        other.getPersistentData().m_128405_("EvasiveStrikeTicks", 5);
        plain.m_6469_(other.m_269291_().m_269333_(other), 1);
        // The strike leaves a 20-tick STUN on the struck mob, and the check on EvasiveStrikeTicks
        // turns false, closing the window after one hit.
        assertEquals(20, left(plain, JujutsucraftModMobEffects.STUN.get()));
        assertFalse(other.getPersistentData().m_128441_("EvasiveStrikeTicks"));
        for (Monster mob : List.of(wearer, plain, attacker, other)) mob.m_146870_();
    }

    @Test
    void aShinkasFightFeedsItsLearnerWhoseStatsTheCommandAndTheHudShow() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        KoseiShinkaEntity kosei = VelriToEntities.KOSEI_SHINKA.get().m_20615_(level);
        kosei.m_7678_(2500.5, 64, 2500.5, 0, 0);
        level.m_7967_(kosei);
        Monster target = spawn(level, 2503.5, 2500.5);
        target.m_21051_(Attributes.f_22276_).m_22100_(100000);
        target.m_21153_(100000);
        int before = MLAdaptiveAttackBehaviour.getLearningEngine().getBufferSize();
        game.tick(60); // 40 ticks materializing, then the fight: one experience each 15 ticks
        // By that timing the first experience needs 40 + 15 = 55 ticks, so 60 leaves 5 to spare;
        // lastBufferSize is compared with the size read before the fight.
        int size = MLAdaptiveAttackBehaviour.lastBufferSize;
        assertTrue(size > before);
        // Permission level 2 runs ai_stats with result 1; the same source at level 0 below gets
        // another result and no output.
        CommandSourceStack source = new CommandSourceStack(CommandSource.f_80164_, game.player.m_20182_(), game.player.m_20155_(), level, 2,
                "Dev", game.player.m_5446_(), game.server, game.player);
        assertEquals(1, game.server.m_129892_().m_230957_(source, "/shinka ai_stats"));
        // The output must show the same size against 2000, preceded by the formatting code §b.
        assertTrue(source.output.stream().anyMatch(c -> c.getString().contains("Replay Buffer Occupancy: §b" + size + " / 2000")));
        GuiGraphics[] frame = new GuiGraphics[1];
        // The listener keeps the GuiGraphics of the last rendered HUD so its drawn text can be
        // searched after the tick.
        MinecraftForge.EVENT_BUS.addListener((RenderGuiEvent.Post e) -> frame[0] = e.getGuiGraphics());
        game.server.m_129892_().m_230957_(source, "/shinka ai_hud true"); // syncs the stats to the client's HUD
        game.tick(1);
        // The HUD shows the same size/2000 pair under the label Prioritized Replay Buffer.
        assertTrue(frame[0].drawn.stream().anyMatch(d -> ("" + d.text()).contains("Prioritized Replay Buffer: §b" + size + " / 2000")));
        CommandSourceStack unprivileged = new CommandSourceStack(CommandSource.f_80164_, game.player.m_20182_(), game.player.m_20155_(), level, 0,
                "Dev", game.player.m_5446_(), game.server, game.player);
        assertNotEquals(1, game.server.m_129892_().m_230957_(unprivileged, "/shinka ai_stats"));
        assertTrue(unprivileged.output.isEmpty());
        game.server.m_129892_().m_230957_(source, "/shinka ai_hud false");
        kosei.m_146870_();
        target.m_146870_();
    }
}
