/*
 * Checks that a started Game holds this mod's registrations and wiring: the exact ids under
 * anomalies_shinka in four Forge registries, the spawn egg and armour classes, the Danger Sense
 * potion's effect, the technique at id 7500 with its skills 3 and 4, the submod entry, the shinka
 * command tree and ai_hud toggle, a Kaiho Shinka's brain behaviour, and EraseTick advancing once
 * per entity tick. Each test calls Game.start() before touching registries or the server.
 */
package net.velrito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.mojang.brigadier.tree.CommandNode;

import net.api.JJCLibraryAPI;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.telnelor.AnomaliesMod;
import net.velrito.entity.mob.KaihoShinkaEntity;
import net.velrito.init.VelriToEffects;
import net.velrito.init.VelriToEntities;
import net.velrito.init.VelriToItems;
import net.velrito.item.armor.ShinkaAnomalousArmorItem;
import net.velrito.technique.god.GodOfDestructionTechnique;
import net.velrito.technique.god.HakaiSequence;

import org.junit.jupiter.api.Test;

import standin.Game;

class ShinkaTest {
    /**
     * Keeps only ids in the anomalies_shinka namespace and returns their paths; callers compare by
     * Set equality, so the TreeSet's order plays no part but any extra or missing id fails.
     */
    private static Set<String> ids(ForgeRegistry<?> registry) {
        Set<String> ids = new TreeSet<>();
        registry.getKeys().forEach(id -> { if (id.m_135827_().equals("anomalies_shinka")) ids.add(id.m_135815_()); });
        return ids;
    }

    @Test
    void theMobsEggsArmourEffectsAndPotionsAreRegistered() throws Exception {
        Game.start();
        // The sets are exact: each new registration under the namespace must be added to these
        // expectations.
        assertEquals(Set.of("kaiho_shinka", "kosei_shinka"), ids(ForgeRegistries.ENTITY_TYPES));
        assertEquals(Set.of("kaiho_shinka_spawn_egg", "kosei_shinka_spawn_egg", "rings_armor"), ids(ForgeRegistries.ITEMS));
        assertEquals(Set.of("danger_sense", "agility_and_reflexes"), ids(ForgeRegistries.MOB_EFFECTS));
        assertEquals(Set.of("danger_sense", "agility_and_reflexes"), ids(ForgeRegistries.POTIONS));
        assertInstanceOf(ForgeSpawnEggItem.class, VelriToItems.KAIHO_SHINKA_SPAWN_EGG.get());
        assertInstanceOf(ShinkaAnomalousArmorItem.class, VelriToItems.RINGS_ARMOR.get());
        // The potion's first effect must be the very DANGER_SENSE instance, compared with
        // assertSame.
        assertSame(VelriToEffects.DANGER_SENSE.get(), VelriToEffects.DANGER_SENSE_POTION.get().effects.get(0).getEffect());
    }

    @Test
    void theGodOfDestructionTechniqueIsRegisteredWithTheLibrary() throws Exception {
        Game.start();
        // assertInstanceOf hands back the cast value, so god is used directly; skills 3 and 4 are
        // matched by their names.
        GodOfDestructionTechnique god = assertInstanceOf(GodOfDestructionTechnique.class, JJCLibraryAPI.getTechnique(7500));
        assertEquals("Hakai", god.getSkill(3).getName());
        assertEquals("Pressure Point", god.getSkill(4).getName());
    }

    @Test
    void theSubmodIsRegisteredWithTheCore() throws Exception {
        Game.start();
        assertTrue(AnomaliesMod.SUBMODS.contains("anomalies_shinka"));
    }

    @Test
    void theShinkaCommandIsRegisteredOnTheServerAndRuns() throws Exception {
        Game game = Game.start();
        // The dispatcher tree is walked by node name: shinka, its ai_stats child, and an enabled
        // node under ai_hud.
        CommandNode<CommandSourceStack> shinka = game.server.m_129892_().dispatcher.getRoot().getChild("shinka");
        assertNotNull(shinka);
        assertNotNull(shinka.getChild("ai_stats"));
        assertNotNull(shinka.getChild("ai_hud").getChild("enabled"));
        CommandSourceStack source = new CommandSourceStack(CommandSource.f_80164_, game.player.m_20182_(), game.player.m_20155_(), game.server.overworld(), 2,
                "Dev", game.player.m_5446_(), game.server, game.player);
        // A level-2 source gets result 1, ShinkaHUDEnabled set on the player, and ENABLED in the
        // first output line.
        assertEquals(1, game.server.m_129892_().m_230957_(source, "/shinka ai_hud true"));
        assertTrue(game.player.getPersistentData().m_128471_("ShinkaHUDEnabled"));
        assertTrue(source.output.get(0).getString().contains("ENABLED"));
    }

    @Test
    void aKaihoShinkaTicksWithItsBrain() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        KaihoShinkaEntity kaiho = VelriToEntities.KAIHO_SHINKA.get().m_20615_(level);
        kaiho.m_7678_(3000, 64, 3000, 0, 0);
        level.m_7967_(kaiho);
        game.tick(5);
        // Its AIKaihoShinka core behaviour ran: the knockback fix and the Sukuna effect it keeps on.
        assertEquals(1.0, kaiho.getPersistentData().m_128459_("KnockbackFix"));
        assertTrue(kaiho.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get()));
        assertTrue(kaiho.m_6084_());
        kaiho.m_146870_();
    }

    @Test
    void anEntityBeingErasedAdvancesItsEraseTickOnEachEntityTick() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        KaihoShinkaEntity target = VelriToEntities.KAIHO_SHINKA.get().m_20615_(level);
        target.m_7678_(-3000, 64, -3000, 0, 0);
        level.m_7967_(target);
        // Five ticks after startErase give EraseTick 5, so the count rises once per entity tick
        // with no extra step at the start; the empty MixinAgent.ERRORS then shows no error was
        // recorded along the way.
        HakaiSequence.startErase(target, game.player);
        game.tick(5);
        assertEquals(5, target.getPersistentData().m_128451_("EraseTick"));
        assertTrue(standin.agent.MixinAgent.ERRORS.isEmpty());
        target.m_146870_();
    }
}
