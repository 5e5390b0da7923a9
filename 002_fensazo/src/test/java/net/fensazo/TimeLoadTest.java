/*
 * Checks what loading the time submod leaves behind: its registry entries under the anomalies_time
 * namespace, its common config, technique 777 with its skills, its entry in the core's submod list
 * and the client renderer for its stand entity. Each test calls Game.start() and then only reads
 * registries and lookups.
 */
package net.fensazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.fensazo.client.renderer.StandEntityRenderer;
import net.fensazo.config.EvilIncarnateConfig;
import net.fensazo.registry.ModEntities;
import net.fensazo.technique.dio.EvilIncarnateTechnique;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.telnelor.AnomaliesMod;

import org.junit.jupiter.api.Test;

import standin.Game;

class TimeLoadTest {
    @Test
    void theStartRegistersTheStandItemEffectsAndParticle() throws Exception {
        Map<String, Integer> time = Game.start().registryCounts().get("anomalies_time");
        // The counts per registry must match exactly, so an extra or dropped entry fails here even
        // when the name checks below still pass.
        assertEquals(Map.of("entity_type", 1, "item", 1, "mob_effect", 3, "particle_type", 1, "sound_event", 4), time);
        assertSame(ModEntities.STAND_ENTITY.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("anomalies_time", "stand_entity")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("anomalies_time", "green_baby")));
        for (String effect : List.of("cold_weakness", "dio_counter", "dio_counter_cooldown"))
            assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(new ResourceLocation("anomalies_time", effect)), effect);
        assertTrue(ForgeRegistries.PARTICLE_TYPES.containsKey(new ResourceLocation("anomalies_time", "menacing_particle")));
        // The common config must be registered with the very spec object that EvilIncarnateConfig
        // exposes, compared by identity.
        assertTrue(ModLoadingContext.get().configs.stream().anyMatch(c -> c.type() == ModConfig.Type.COMMON && c.spec() == EvilIncarnateConfig.SPEC));
        assertNotNull(EvilIncarnateConfig.EvilIncarnate.ENABLED, "its settings are defined in the spec");
    }

    @Test
    void technique777IsRegisteredWithItsThreeSkills() throws Exception {
        Game.start();
        CustomTechnique technique = JJCLibraryAPI.getTechnique(EvilIncarnateTechnique.TECHNIQUE_ID);
        assertInstanceOf(EvilIncarnateTechnique.class, technique);
        // List equality also fixes the order: getAllSkills() must yield the skills in this
        // sequence, not just contain them.
        assertEquals(List.of("Toggle Stand", "WRYYY Reflex", "Time Stop"),
                technique.getAllSkills().values().stream().map(s -> s.getName()).toList());
    }

    @Test
    void theSubmodIsRegisteredWithTheCore() throws Exception {
        Game.start();
        assertTrue(AnomaliesMod.SUBMODS.contains("anomalies_time"));
    }

    @Test
    void theClientHasARendererForTheStand() throws Exception {
        Game.start();
        // Looks up the stand's registered entity type in the client's renderer map. A missing
        // entry or any other renderer class fails.
        assertInstanceOf(StandEntityRenderer.class, Minecraft.m_91087_().m_91290_().renderers.get(ModEntities.STAND_ENTITY.get()));
    }
}
