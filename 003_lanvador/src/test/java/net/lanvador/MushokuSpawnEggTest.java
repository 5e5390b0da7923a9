package net.lanvador;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.datafixers.util.Pair;

import net.lanvador.init.ItemInit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Game;
import team.lodestar.lodestone.handlers.screenparticle.ScreenParticleHandler;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleHolder;

/** The Orsted spawn egg in the hotbar, drawn by the GUI pass with its screen particle emitter. */
class MushokuSpawnEggTest {
    @Test
    void theOrstedEggInTheHotbarSpawnsItsBackgroundFlamesEachFrame() throws Exception {
        // Each test boots its own game; the egg stack is placed in the player's main hand so the
        // GUI pass draws it.
        Game game = Game.start();
        ItemStack egg = new ItemStack(ItemInit.ORSTED_SPAWN_EGG.get());
        // Cursed power 4 always spawns the flames behind the egg: (int) (1 + 4^1.3 * 0.4) = 3 a frame.
        egg.m_41784_().m_128347_("CursePower", 4.0);
        game.player.m_8061_(EquipmentSlot.MAINHAND, egg);
        try {
            // The holder is read only after one tick, and the count taken then, so the assertion
            // measures exactly one frame's spawn.
            game.tick(1);
            ScreenParticleHolder early = ScreenParticleHandler.ITEM_PARTICLES.get(Pair.of(false, ItemInit.ORSTED_SPAWN_EGG.get()));
            int before = early.particles.size();
            game.tick(1);
            assertEquals(3, early.particles.size() - before);
        } finally {
            // Runs even on failure, and ticks once more so the cleared hand takes effect.
            game.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            game.tick(1);
        }
    }
}
