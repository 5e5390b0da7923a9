/*
 * Checks the counter stance on one player. Slot 5 of the Evil Incarnate technique is cast through
 * the library, and a posted jump must be cancelled. A living attacker's hit must then be refused,
 * leave the player turned level toward the attacker, and bring back damage cut by the attacker's
 * hurt immunity. The last lines undo what the cast left on the player.
 */
package net.fensazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.api.ai.AIUtils;
import net.fensazo.registry.ModEffects;
import net.fensazo.registry.NbtRegistry;
import net.fensazo.technique.dio.EvilIncarnateTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.junit.jupiter.api.Test;

import standin.Game;

class DioCounterTest {
    @Test
    void theCounterTurnsThePlayerToFaceItsAttackerAndStrikesBack() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer dio = game.player;
        Monster attacker = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        attacker.m_7678_(3.5, 64, 5.5, 135, 0); // looking towards -x, -z, so the player lands at +x, +z of it
        level.m_7967_(attacker);
        // Health is raised to 1000 so that the 10-point hit and the counter's reply leave the
        // attacker alive, with a health value that can still be checked.
        attacker.m_21051_(Attributes.f_22276_).m_22100_(1000);
        attacker.m_21153_(1000);
        // The skill value packs technique and slot as id × 100 + slot, so slot 5 of technique 777
        // is 77705. applyCursedTechnique picks it up, and the tick below runs it.
        dio.getPersistentData().m_128347_(NbtRegistry.SKILL, EvilIncarnateTechnique.TECHNIQUE_ID * 100 + 5);
        AIUtils.applyCursedTechnique(dio);
        game.tick(1);
        // A jump sets the upward motion, then the host posts the jump event.
        dio.m_20256_(new Vec3(0.0, 0.42, 0.0));
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(dio));
        assertEquals(0.0, dio.m_20184_().f_82480_, "no jump in the counter stance");
        // A hit of 10 just landed on the attacker: it is within its hurt immunity.
        attacker.m_6469_(attacker.m_269291_().m_269425_(), 10.0F);
        // Zeroing the player's invulnerability ticks lets the incoming hit reach the counter
        // instead of being ignored.
        dio.f_19802_ = 0;
        assertFalse(dio.m_6469_(dio.m_269291_().m_269333_(attacker), 6.0F), "the counter takes the hit");
        Vec3 look = dio.m_20154_(), toAttacker = attacker.m_20182_().m_82546_(dio.m_20182_());
        assertEquals(0.0, dio.m_146909_(), 1e-4, "eye to eye: level");
        // This is the cosine of the horizontal angle between the look vector and the vector to the
        // attacker. A value of 1 within 1e-6 means the player turned straight at it.
        assertEquals(1.0, (look.f_82479_ * toAttacker.f_82479_ + look.f_82481_ * toAttacker.f_82481_) / (look.m_165924_() * toAttacker.m_165924_()), 1e-6,
                "the player faces the attacker");
        // The counter strikes back with 25 + 2 x 6 = 37, of which the 27 above the last hit land.
        assertEquals(1000 - 10 - 27, attacker.m_21223_(), 1e-3);

        // Cleanup discards the attacker and clears the cooldowns, position, health and skill tags
        // that the cast and hits left on the player.
        attacker.m_146870_();
        dio.m_21195_(ModEffects.DIO_COUNTER_COOLDOWN.get());
        dio.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        dio.m_7678_(0.5, 64, 0.5, 0, 0);
        dio.m_21153_(dio.m_21233_());
        for (String key : new String[] {NbtRegistry.SKILL, NbtRegistry.DAMAGE, NbtRegistry.RANGE, NbtRegistry.KNOCKBACK, NbtRegistry.EFFECT, NbtRegistry.SWING})
            dio.getPersistentData().m_128473_(key);
    }
}
