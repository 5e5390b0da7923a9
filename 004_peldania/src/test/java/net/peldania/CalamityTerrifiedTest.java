/*
 * Renders Heian Sukuna on the client and checks which textures are drawn. It spawns a Sukuna 40
 * blocks along +z, turned by 180 degrees, with its summon ticks at their maximum. It then checks
 * that the client copy wears the Calamity chestplate. After that it compares the render types in
 * the last client frame with no effect, with TERRIFIED on the local player, and again after the
 * effect is removed on the server. A tick passes between each change and its checks.
 */
package net.peldania;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.peldania.entity.mob.HeianSukunaEntity;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.peldania.init.MobPotionsInit;

import org.junit.jupiter.api.Test;

import standin.ClientStart;
import standin.Game;

/** Heian Sukuna drawn in the client's frame while the local player is Terrified, and without it. */
class CalamityTerrifiedTest {
    /**
     * The test tells that the terrified texture was drawn by checking equality with this single
     * render type.
     */
    private static final RenderType TERRIFIED = RenderType.m_110473_(new ResourceLocation("anomalies_jjk", "textures/entity/heian_sukuna_terrified.png"));

    private static Set<RenderType> drawn() {
        // This gathers the render type of every buffer in the last client frame into a set, which
        // drops duplicates.
        return ClientStart.lastFrame.drawn.stream().map(b -> b.renderType()).collect(Collectors.toSet());
    }

    @Test
    void aHeianSukunaInTheCalamitySetIsDrawnTerrifiedOnlyWhileTheLocalPlayerIsTerrified() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        HeianSukunaEntity sukuna = (HeianSukunaEntity) EntityInit.HEIAN_SUKUNA.get().m_20615_(level);
        sukuna.m_7678_(0.5, 64, 40.5, 180, 0);
        sukuna.setSummonTicks(sukuna.getMaxSummonTicks());
        level.m_7967_(sukuna);
        game.tick(1);
        // The client-side copy is looked up by entity id, because the equipment and textures are
        // checked on what the client holds.
        LivingEntity seen = (LivingEntity) Minecraft.m_91087_().f_91073_.m_6815_(sukuna.m_19879_());
        assertSame(ItemInit.CALAMITY_CHESTPLATE.get(), seen.m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertFalse(drawn().contains(TERRIFIED));
        // "heian_sukuna_terrified" also contains this prefix, so this match only shows the normal
        // texture because the earlier check ruled out the terrified one.
        assertTrue(drawn().stream().anyMatch(type -> type.toString().contains("anomalies_jjk:textures/entity/heian_sukuna")));

        game.player.m_7292_(new MobEffectInstance(MobPotionsInit.TERRIFIED.get(), 100, 0, false, false));
        // One tick lets the new effect reach the client before the frame is checked.
        game.tick(1);
        assertTrue(Minecraft.m_91087_().f_91074_.m_21023_(MobPotionsInit.TERRIFIED.get()));
        assertTrue(drawn().contains(TERRIFIED));

        // Removed on the server, the effect leaves the client too, and the texture goes back.
        game.player.m_21195_(MobPotionsInit.TERRIFIED.get());
        game.tick(1);
        assertFalse(Minecraft.m_91087_().f_91074_.m_21023_(MobPotionsInit.TERRIFIED.get()));
        assertFalse(drawn().contains(TERRIFIED));
        sukuna.m_146870_();
        // A final tick lets the discard take effect.
        game.tick(1);
    }
}
