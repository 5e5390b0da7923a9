/*
 * Tests the Dragon God skills through the library, in a running game. The Saint Dragon aura (slot
 * 3) is checked on entities whose type has no attack damage: they must tick without error and
 * still gain the armour and speed bonuses. The dash of slot 4 is checked against walls: it must
 * end with the caster's box clear of the blocks, both head-on and at a slant. cast stores the
 * skill under "skill" and applies it. Each test discards its entities, removes its blocks and
 * moves the player back to 0.5, 64, 0.5.
 */
package net.lanvador;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.api.ai.AIUtils;
import net.lanvador.init.MobEffectInit;
import net.lanvador.technique.dragongod.DragonGodTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Game;

class AuraAndDashTest {
    /** Casts a Dragon God skill through the library, as a key press does, and runs the tick it executes in. */
    private static void cast(Game game, int slot) {
        // The skill value is the technique id times 100, plus the slot.
        game.player.getPersistentData().m_128347_("skill", DragonGodTechnique.TECHNIQUE_ID * 100 + slot);
        AIUtils.applyCursedTechnique(game.player);
        game.tick(1);
    }

    /** A living entity whose type was given no attack damage: JujutsuCraft's domain expansion entity. */
    private static LivingEntity withoutAttackDamage(ServerLevel level, double x, double z) {
        LivingEntity entity = JujutsucraftModEntities.DOMAIN_EXPANSION_ENTITY.get().m_20615_(level);
        // The rest of the test relies on this type lacking the attribute, so that is checked
        // first.
        assertNull(entity.m_21051_(Attributes.f_22281_), "its type has no attack damage");
        entity.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(entity);
        return entity;
    }

    /** A two-block-high wall on the given feet positions; returns its blocks. */
    private static List<BlockPos> wall(ServerLevel level, List<BlockPos> feet) {
        BlockState grass = Blocks.f_50440_.m_49966_();
        // Each foot position and the block above it: two blocks per column.
        List<BlockPos> all = feet.stream().flatMap(p -> Stream.of(p, p.m_7494_())).toList();
        all.forEach(p -> level.m_46597_(p, grass));
        return all;
    }

    @Test
    void anEntityWithoutAttackDamageTicksBesideAnAuraUserWithNoError() throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.player;
        LivingEntity bystander = withoutAttackDamage(game.server.overworld(), 0.5, 2.5);
        cast(game, 3);
        assertTrue(player.m_21023_(MobEffectInit.SAINT_DRAGON_BATTLE_AURA.get()));
        // The counter must rise by exactly 5, so the bystander ticked each time beside the aura
        // user; tickPassive's modifier skips any attribute the type lacks.
        int age = bystander.f_19797_;
        assertDoesNotThrow(() -> game.tick(5));
        assertEquals(age + 5, bystander.f_19797_, "it ticked");
        // The aura is removed and a tick is run, so its modifiers go before the entity is
        // discarded.
        player.m_21195_(MobEffectInit.SAINT_DRAGON_BATTLE_AURA.get());
        game.tick(1);
        bystander.m_146870_();
    }

    @Test
    void theAuraStillStrengthensTheArmourAndSpeedOfAnEntityWithoutAttackDamageWhileItLasts() throws Exception {
        Game game = Game.start();
        LivingEntity bearer = withoutAttackDamage(game.server.overworld(), 0.5, -2.5);
        double armor = bearer.m_21133_(Attributes.f_22284_), speed = bearer.m_21133_(Attributes.f_22279_);
        // The effect is given directly, for 200 ticks, not through the skill.
        bearer.m_7292_(new MobEffectInstance(MobEffectInit.SAINT_DRAGON_BATTLE_AURA.get(), 200, 0));
        game.tick(1);
        // Armour gets +10 by ADDITION. Speed gets 0.2 of its base by MULTIPLY_BASE, which equals
        // speed * 1.2 only while the speed has no other modifiers.
        assertEquals(armor + 10.0, bearer.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(speed * 1.2, bearer.m_21133_(Attributes.f_22279_), 1e-9);
        bearer.m_21195_(MobEffectInit.SAINT_DRAGON_BATTLE_AURA.get());
        game.tick(1);
        // One tick after the effect is removed, both values are back to what they were.
        assertEquals(armor, bearer.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(speed, bearer.m_21133_(Attributes.f_22279_), 1e-9);
        bearer.m_146870_();
    }

    @Test
    void aDashIntoAWallEndsWithTheCastersBoxClearOfIt() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = game.player;
        // One column at x 0, z 6: blocks at y 64 and 65.
        List<BlockPos> blocks = wall(level, List.of(new BlockPos(0, 64, 6)));
        // Yaw 0; the asserts show the dash goes toward +z.
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        cast(game, 4);
        assertTrue(level.m_45756_(player, player.m_20191_()), "its box is clear of the wall");
        // Expected z is 6 - 0.3 = 5.7: the wall's face minus the box half-width. The tolerance of
        // 0.05 matches the step the caster backs off by.
        assertEquals(6.0 - 0.3, player.m_20189_(), 0.05, "and stops at the wall");
        blocks.forEach(p -> level.m_46597_(p, Blocks.f_50016_.m_49966_()));
        player.m_7678_(0.5, 64, 0.5, 0, 0);
    }

    @Test
    void aSlantedDashAlsoEndsClearOfTheWallAndACasterAlreadyAgainstItStaysPut() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = game.player;
        // Twelve columns, x -2 to 9, so the slanted dash cannot pass beside the wall.
        List<BlockPos> blocks = wall(level, IntStream.rangeClosed(-2, 9).mapToObj(x -> new BlockPos(x, 64, 6)).toList());
        // Yaw -45, halfway between +x and +z.
        player.m_7678_(0.5, 64, 0.5, -45, 0);
        cast(game, 4);
        assertTrue(level.m_45756_(player, player.m_20191_()), "its box is clear of the wall");
        assertEquals(6.0 - 0.3, player.m_20189_(), 0.05, "and stops at the wall");
        // An equal offset in x and z means the dash stayed on the diagonal of the look.
        assertEquals(player.m_20185_() - 0.5, player.m_20189_() - 0.5, 1e-9, "on its way along the look");
        // Placed with its box flush against the wall at z 6.
        player.m_7678_(0.5, 64, 5.7, 0, 0);
        cast(game, 4);
        // The ray stops at once, and the check that drops any end behind the start keeps the
        // caster where it was.
        assertEquals(5.7, player.m_20189_(), 1e-9, "it neither goes into the wall nor back");
        // The wall is cleared so later tests start on open ground.
        blocks.forEach(p -> level.m_46597_(p, Blocks.f_50016_.m_49966_()));
        player.m_7678_(0.5, 64, 0.5, 0, 0);
    }
}
