/*
 * Test that dresses the game's player in a piece and runs one tick. It then checks that the
 * client's copy of the player wears the same item, that the last client frame drew the outfit's
 * texture, and that the renderer was prepared for the local player. After each test every slot is
 * emptied, the camera is set to third-person back and one tick runs, so the next test starts
 * undressed.
 */
package net.evvero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.ClientStart;
import standin.Game;

/** A worn outfit drawn in the client's frame, and the rules the frame draws worn armour by. */
class OutfitDrawnTest {
    /**
     * The render type of the Rikas texture, looked for among the render types drawn in the frame.
     */
    private static final RenderType RIKAS_CLOTHES = RenderType.m_110473_(new ResourceLocation("anomalies_clothing", "textures/item/armor/rikas_clothes.png"));

    private static Set<RenderType> drawn() {
        // Collects the render type of each draw recorded in the last client frame into a set.
        return ClientStart.lastFrame.drawn.stream().map(b -> b.renderType()).collect(Collectors.toSet());
    }

    @AfterEach
    void undress() throws Exception {
        Game game = Game.start();
        // f_41583_ is the empty stack, placed in every equipment slot.
        for (EquipmentSlot slot : EquipmentSlot.values()) game.player.m_8061_(slot, ItemStack.f_41583_);
        // A third-person camera puts the local player's own body, and so its armour, in the frame.
        Minecraft.m_91087_().f_91066_.cameraType = net.minecraft.client.CameraType.THIRD_PERSON_BACK;
        // One tick carries the cleared slots over to the client.
        game.tick(1);
    }

    @Test
    void aPlayerWearingRikasClothesHasTheOutfitsModelAskedForAndDrawn() throws Exception {
        Game game = Game.start();
        game.player.m_8061_(EquipmentSlot.CHEST, new ItemStack(EvveRoMod.RIKAS_CLOTHES_CHESTPLATE.get()));
        // The tick carries the new chest item to the client player and produces a frame to
        // inspect.
        game.tick(1);
        ItemStack worn = Minecraft.m_91087_().f_91074_.m_6844_(EquipmentSlot.CHEST);
        // The client copy wears the very item registered for the chestplate.
        assertSame(EvveRoMod.RIKAS_CLOTHES_CHESTPLATE.get(), worn.m_41720_());
        assertTrue(drawn().contains(RIKAS_CLOTHES));
        // The outfit's renderer was prepared for the local player it was drawn on.
        var renderer = (software.bernie.geckolib.renderer.GeoArmorRenderer<?>) IClientItemExtensions.of(worn).getHumanoidArmorModel(Minecraft.m_91087_().f_91074_, worn, EquipmentSlot.CHEST, null);
        assertSame(Minecraft.m_91087_().f_91074_, renderer.getCurrentEntity());
    }
}
