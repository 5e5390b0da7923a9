/*
 * Drives a started Game through ticks and checks what the client draws or computes: the Rings
 * armour's additive glow batch, summon particles around a Kaiho Shinka, an additive after-image
 * batch once HakaiSequence.startErase reaches its after-image stage, and the rising
 * currentProgress of HakaiPostProcessor.INSTANCE while the local player is erased. Each test makes
 * its change, advances with game.tick(n), then reads client-side state: ClientStart.lastFrame, the
 * client world's particles, or the post processor's field. Expected render types are rebuilt
 * through LodestoneRenderTypeRegistry.ADDITIVE_TEXTURE and matched by identity against the drawn
 * batches.
 */
package net.velrito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.velrito.client.shader.HakaiPostProcessor;
import net.velrito.entity.mob.KaihoShinkaEntity;
import net.velrito.init.VelriToEntities;
import net.velrito.init.VelriToItems;
import net.velrito.technique.god.HakaiSequence;

import org.junit.jupiter.api.Test;

import standin.ClientStart;
import standin.Game;
import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;

/** The Rings' glow drawn on a wearer, a Hakai after-image, and the Hakai screen effect following the local player's breakdown. */
class ShinkaClientFrameTest {
    @Test
    void theRingsGlowLayerRunsOnAWearer() throws Exception {
        Game game = Game.start();
        // Both assertions compare with ==, so they hold only if applyAndCache returns the same
        // cached instance for this token as the glow layer draws with; a change to the texture
        // path or namespace breaks the match.
        var glow = LodestoneRenderTypeRegistry.ADDITIVE_TEXTURE.applyAndCache(
                RenderTypeToken.createCachedToken(new ResourceLocation("anomalies_shinka", "textures/models/armor/rings_armor_light.png")));
        game.player.m_8061_(EquipmentSlot.CHEST, new ItemStack(VelriToItems.RINGS_ARMOR.get()));
        game.tick(1);
        assertTrue(ClientStart.lastFrame.drawn.stream().anyMatch(batch -> batch.renderType() == glow));
        // After the armour is replaced by ItemStack.f_41583_, the very next frame must lack the
        // glow, so the glow may not outlast the armour by even one frame.
        game.player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        game.tick(1);
        assertTrue(ClientStart.lastFrame.drawn.stream().noneMatch(batch -> batch.renderType() == glow));
    }

    /** The summon particles come per frame from the frame's time delta. */
    @Test
    void aMaterializingKaihoShinkaGivesOffItsSummonParticlesOnTheClient() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        KaihoShinkaEntity kaiho = VelriToEntities.KAIHO_SHINKA.get().m_20615_(level);
        kaiho.m_7678_(20.5, 64, -20.5, 0, 0);
        level.m_7967_(kaiho);
        var client = Minecraft.m_91087_().f_91073_;
        int before = client.particles.size();
        game.tick(3);
        // A particle counts within 3 blocks of the spawn point on x and z; the z test adds 20.5
        // because the spawn z is negative, e.g. z = -19 gives |-19 + 20.5| = 1.5.
        assertTrue(client.particles.subList(before, client.particles.size()).stream()
                .anyMatch(p -> Math.abs(p.x() - 20.5) < 3 && Math.abs(p.z() + 20.5) < 3));
        kaiho.m_146870_();
        game.tick(1);
    }

    /** The Hakai after-image hooks the end of the base entity render, which a GeckoLib mob's render ends in. */
    @Test
    void aKaihoShinkaInItsHakaiAfterImageIsDrawnAgainAsAnAdditiveAfterImage() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        KaihoShinkaEntity kaiho = VelriToEntities.KAIHO_SHINKA.get().m_20615_(level);
        kaiho.m_7678_(0.5, 64, -30.5, 0, 0);
        kaiho.setSummonTicks(kaiho.getMaxSummonTicks());
        level.m_7967_(kaiho);
        game.tick(1);
        // The client copy is looked up by the entity's network id, since the after-image flag and
        // the drawing are checked on the client.
        Entity seen = Minecraft.m_91087_().f_91073_.m_6815_(kaiho.m_19879_());
        RenderType afterImage = LodestoneRenderTypeRegistry.ADDITIVE_TEXTURE.applyAndCache(
                RenderTypeToken.createCachedToken(Minecraft.m_91087_().m_91290_().m_114382_(seen).m_5478_(seen)));
        // No batch of that type before the erase shows that a later match comes from the
        // after-image and not the ordinary render.
        assertTrue(ClientStart.lastFrame.drawn.stream().noneMatch(batch -> batch.renderType() == afterImage));
        HakaiSequence.startErase(kaiho, game.player);
        // 34 + 4 = 38 ticks: the rules test finds IsHakaiAfterImageActive on after 35 ticks and
        // off after 49, so this lands inside that window.
        game.tick(34 + 4);
        assertTrue(seen.getPersistentData().m_128471_("IsHakaiAfterImageActive"));
        assertTrue(ClientStart.lastFrame.drawn.stream().anyMatch(batch -> batch.renderType() == afterImage));
        kaiho.m_146870_();
        game.tick(1);
    }

    @Test
    void theHakaiScreenEffectsProgressRisesWhileTheLocalPlayerBreaksDown() throws Exception {
        Game game = Game.start();
        Field progress = HakaiPostProcessor.class.getDeclaredField("currentProgress");
        progress.setAccessible(true);
        HakaiSequence.startErase(game.player, game.player);
        try {
            // 48 ticks stay short of the 49 after which the rules test finds IsGettingErased set,
            // so no breakdown progress is expected yet.
            game.tick(34 + 14);
            assertEquals(0f, progress.getFloat(HakaiPostProcessor.INSTANCE)); // chant and after-image: no breakdown yet
            game.tick(10);
            float early = progress.getFloat(HakaiPostProcessor.INSTANCE);
            game.tick(10);
            float later = progress.getFloat(HakaiPostProcessor.INSTANCE);
            assertTrue(early > 0f && later > early, early + " then " + later);
        } finally {
            // Runs even when an assertion fails: Erase*, IsHakai* and IsGettingErased keys are
            // dropped from both the server player's and the client player's data, then a tick
            // follows. Keys are first copied into an array so entries are removed outside the walk
            // over the tag's own keys.
            for (CompoundTag data : new CompoundTag[] {game.player.getPersistentData(), Minecraft.m_91087_().f_91074_.getPersistentData()})
                for (String key : data.m_128431_().toArray(new String[0]))
                    if (key.startsWith("Erase") || key.startsWith("IsHakai") || key.equals("IsGettingErased")) data.m_128473_(key);
            game.tick(1);
        }
    }
}
