/*
 * Checks that the mushoku submod registers its content. The entity type, spawn egg, aura effect
 * and slash particle must be keyed under the anomalies_mushoku namespace, and the egg must spawn
 * the Orsted type. The Dragon God technique must hold skills 3 to 6, and the submod must appear in
 * the core mod's list. A spawned Orsted must also keep ticking its brain alone for 30 ticks.
 */
package net.lanvador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.lanvador.entity.mob.OrstedEntity;
import net.lanvador.init.EntityInit;
import net.lanvador.init.ItemInit;
import net.lanvador.init.MobEffectInit;
import net.lanvador.init.ParticleInit;
import net.lanvador.technique.dragongod.DragonGodTechnique;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;
import net.telnelor.AnomaliesMod;

import org.junit.jupiter.api.Test;

import standin.Game;

class MushokuTest {
    @Test
    void theOrstedTypeEggAuraAndSlashAreRegisteredUnderTheMod() throws Exception {
        Game.start();
        assertEquals(new ResourceLocation("anomalies_mushoku", "orsted"), ForgeRegistries.ENTITY_TYPES.getKey(EntityInit.ORSTED.get()));
        assertEquals(new ResourceLocation("anomalies_mushoku", "orsted_spawn_egg"), ForgeRegistries.ITEMS.getKey(ItemInit.ORSTED_SPAWN_EGG.get()));
        // The same type object is required, so the egg spawns exactly the registered Orsted type.
        assertSame(EntityInit.ORSTED.get(), ((ForgeSpawnEggItem) ItemInit.ORSTED_SPAWN_EGG.get()).getType());
        assertEquals(new ResourceLocation("anomalies_mushoku", "saint_dragon_battle_aura"), ForgeRegistries.MOB_EFFECTS.getKey(MobEffectInit.SAINT_DRAGON_BATTLE_AURA.get()));
        assertEquals(new ResourceLocation("anomalies_mushoku", "slash"), ForgeRegistries.PARTICLE_TYPES.getKey(ParticleInit.SLASH.get()));
    }

    @Test
    void theDragonGodTechniqueIsRegisteredWithItsFourSkills() throws Exception {
        Game.start();
        CustomTechnique technique = JJCLibraryAPI.getTechnique(DragonGodTechnique.TECHNIQUE_ID);
        assertTrue(technique instanceof DragonGodTechnique);
        // Copying the key set into a list compares order too, so the skill map must iterate in
        // ascending slot order.
        assertEquals(List.of(3, 4, 5, 6), List.copyOf(technique.getAllSkills().keySet()));
    }

    @Test
    void theSubmodIsRegisteredWithTheCore() throws Exception {
        Game.start();
        assertTrue(AnomaliesMod.SUBMODS.contains("anomalies_mushoku"));
    }

    @Test
    void anOrstedInTheServerLevelTicksWithItsBrain() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        OrstedEntity orsted = EntityInit.ORSTED.get().m_20615_(level);
        // Far from the player and alone, so its brain has no target and counts its rest ticks.
        orsted.m_7678_(6000, 64, 6000, 0, 0);
        level.m_7967_(orsted);
        // The 30 ticks, with no target, give exactly 30 rest ticks, so each tick the entity is
        // alive adds one to cnt_rest.
        game.tick(30);
        assertTrue(orsted.m_6084_());
        assertEquals(30.0, orsted.getPersistentData().m_128459_("cnt_rest"));
        // Resistance and strength are expected on it even with no target.
        assertTrue(orsted.m_21023_(MobEffects.f_19606_) && orsted.m_21023_(MobEffects.f_19600_));
        orsted.m_146870_();
    }
}
