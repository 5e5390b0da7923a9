/*
 * Checks how the Rings armour and the agility effect change jujutsu cooldown effects, using
 * AI-less Itadori mobs spawned at separate points. It also checks that Pressure Point's armed flag
 * is cleared when another cast replaces the skill. Jumps are posted straight on the forge bus.
 * Drains are measured against a plain mob given the same effect, so the normal countdown cancels
 * out.
 */
package net.velrito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.velrito.init.VelriToEffects;
import net.velrito.init.VelriToItems;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The Rings' back-step cap and cooldown drains take hold under the host's effect rule; a replaced Pressure Point leaves no armed hit. */
class RingsCooldownAndPressurePointJobsTest {
    private static Monster spawn(ServerLevel level, double x, double z) {
        // Each test spawns its mobs at its own x, so mobs from different tests do not meet.
        Monster mob = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_7678_(x, 64, z, 0, 0);
        mob.m_21557_(true);
        level.m_7967_(mob);
        return mob;
    }

    private static Monster wearer(ServerLevel level, double x, double z) {
        Monster mob = spawn(level, x, z);
        // A Rings armour in the chest slot is what makes a mob a wearer here.
        mob.m_8061_(EquipmentSlot.CHEST, new ItemStack(VelriToItems.RINGS_ARMOR.get()));
        return mob;
    }

    private static MobEffectInstance backStep(LivingEntity entity) { return entity.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get()); }

    /**
     * Returns the remaining duration, in ticks, of the given effect.
     */
    private static int left(LivingEntity entity, MobEffect effect) { return entity.m_21124_(effect).m_19557_(); }

    /**
     * Posts the jump event directly, without the mob actually jumping; the cap handler only needs
     * the event.
     */
    private static void jump(LivingEntity entity) { MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(entity)); }

    @Test
    void aJumpCapsTheRingsWearersBackStepCooldownAtAmplifier3() throws Exception {
        Game game = Game.start();
        Monster wearer = wearer(game.server.overworld(), 2600.5, 2600.5);
        // Amplifier 5 for 60 ticks. After the jump it is 3, still with 60 ticks, since no tick has
        // passed.
        wearer.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get(), 60, 5));
        jump(wearer);
        assertEquals(3, backStep(wearer).m_19564_());
        assertEquals(60, backStep(wearer).m_19557_()); // the cap keeps the time left
        wearer.m_146870_();
    }

    @Test
    void theRingsGuardDrainShortensTheWearersGuardCooldown() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Monster wearer = wearer(level, 2610.5, 2600.5), plain = spawn(level, 2615.5, 2600.5);
        // Both mobs get the guard cooldown for 100 ticks at amplifier 0. After 10 ticks the wearer
        // is 20 ticks behind the plain mob, which is 2 extra ticks drained per tick.
        for (Monster mob : List.of(wearer, plain)) mob.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get(), 100, 0));
        game.tick(10);
        assertEquals(left(plain, JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get()) - 20, left(wearer, JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get()));
        wearer.m_146870_();
        plain.m_146870_();
    }

    @Test
    void aReplacedPressurePointLeavesNoArmedHit() throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.player;
        Monster victim = spawn(game.server.overworld(), 2620.5, 2600.5);
        // 10000 in both max and current energy covers the cost of both casts.
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> v.PlayerCursePowerMAX = v.PlayerCursePower = 10000); // the casts' cost
        // 750004 is technique 7500's slot 4, Pressure Point. Its window is 40 ticks, so 20 ticks
        // in it is still armed and a 1-damage hit stuns.
        AIUtils.castSkill(player, 750004, 1, true);
        game.tick(20);
        victim.m_6469_(player.m_269291_().m_269075_(player), 1); // still armed inside its window
        assertTrue(victim.m_21023_(JujutsucraftModMobEffects.STUN.get()));
        // The stun is cleared so the later check sees only what the second hit does.
        victim.m_21195_(JujutsucraftModMobEffects.STUN.get());
        AIUtils.castSkill(player, 750003, 1, true); // Hakai replaces it (and, nothing in view, ends)
        // One tick lets the living-tick handler see that skill no longer equals Pressure Point's
        // value and clear the flag.
        game.tick(1);
        assertFalse(player.getPersistentData().m_128471_("ActivePressurePointHit"));
        // 20 + 1 + 30 = 51 ticks have now passed since the cast, beyond the 40-tick window. A hit
        // now must not stun.
        game.tick(30);
        victim.m_6469_(player.m_269291_().m_269075_(player), 1);
        assertFalse(victim.m_21023_(JujutsucraftModMobEffects.STUN.get()));
        victim.m_146870_();
    }

    @Test
    void theCapHoldsOnlyForWearersAndOnlyAbove3() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Monster atFour = wearer(level, 2630.5, 2600.5), atTwo = wearer(level, 2635.5, 2600.5), plain = spawn(level, 2640.5, 2600.5);
        // Amplifier 4 is capped to 3, 2 is already below the cap and stays, and the plain mob's 5
        // is left alone because it wears no armour.
        int[] amplifiers = {4, 2, 5};
        List<Monster> mobs = List.of(atFour, atTwo, plain);
        for (int i = 0; i < 3; i++) mobs.get(i).m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get(), 60, amplifiers[i]));
        mobs.forEach(RingsCooldownAndPressurePointJobsTest::jump);
        assertEquals(3, backStep(atFour).m_19564_());
        assertEquals(2, backStep(atTwo).m_19564_());
        assertEquals(5, backStep(plain).m_19564_());
        mobs.forEach(Monster::m_146870_);
    }

    @Test
    void agilityAloneDrainsTheCooldownsAtItsOwnRatesAndAFreshBackStepOpensAnEvasiveWindow() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Monster agile = spawn(level, 2650.5, 2600.5), plain = spawn(level, 2655.5, 2600.5);
        agile.m_7292_(new MobEffectInstance(VelriToEffects.AGILITY_AND_REFLEXES.get(), 1000, 0));
        List<MobEffect> cooldowns = List.of(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get(), JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get(),
                JujutsucraftModMobEffects.FATIGUE.get());
        for (Monster mob : List.of(agile, plain)) for (MobEffect cooldown : cooldowns) mob.m_7292_(new MobEffectInstance(cooldown, 100, 0));
        game.tick(5);
        // Extra ticks a tick: back-step 2, guard 1 (the armour's 2 needs the armour), fatigue 3.
        int[] extra = {2, 1, 3};
        // After 5 ticks each agile cooldown is 5 × extra behind the plain mob's: 10 ticks for
        // back-step, 5 for guard and 15 for fatigue.
        for (int i = 0; i < 3; i++) assertEquals(left(plain, cooldowns.get(i)) - 5 * extra[i], left(agile, cooldowns.get(i)));
        // The agile mob now has this effect at amplifier 1. The plain mob, with the same back-step
        // cooldown but no agility, has none.
        assertEquals(1, agile.m_21124_(MobEffects.f_19596_).m_19564_());
        assertEquals(36, agile.getPersistentData().m_128451_("EvasiveStrikeTicks")); // 40 on the first tick, one less each tick after
        assertFalse(plain.m_21023_(MobEffects.f_19596_));
        agile.m_146870_();
        plain.m_146870_();
    }
}
