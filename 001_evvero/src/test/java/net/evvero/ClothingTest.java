/*
 * Tests that start the game and then check four things. All ten clothing items are registered
 * under "anomalies_clothing". The namespace is listed among the core's submods. The core tab's
 * "Clothing" sub-category accepts a clothing piece and rejects a core item. The client item
 * extension of a piece returns its outfit's renderer, already prepared for the wearer. The ten
 * items are four Rikas pieces, which include a helmet, and three pieces each for Keiji and
 * Toichiro.
 */
package net.evvero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import com.slyrien.tabularcreative.api.TabularAPI;
import com.slyrien.tabularcreative.api.TabularSubCategory;

import net.evvero.client.armor.RikasClothesRenderer;
import net.evvero.client.armor.ToichiroClothesRenderer;
import net.evvero.item.armor.AnomalousArmorItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;
import net.telnelor.AnomaliesMod;
import net.telnelor.init.AnomaliesModItems;
import net.telnelor.init.AnomaliesModTabs;

import org.junit.jupiter.api.Test;

import standin.Game;

class ClothingTest {
    @Test
    void theTenClothingItemsAreRegistered() throws Exception {
        Game.start();
        // Collects the paths of every item in the "anomalies_clothing" namespace into a set, so
        // order does not matter here, unlike in the tab test.
        Set<String> ids = ForgeRegistries.ITEMS.getKeys().stream()
                .filter(id -> id.m_135827_().equals("anomalies_clothing")).map(ResourceLocation::m_135815_).collect(Collectors.toSet());
        // Four Rikas pieces plus three each for Keiji and Toichiro come to ten.
        assertEquals(Set.of("rikas_clothes_helmet", "rikas_clothes_chestplate", "rikas_clothes_leggings", "rikas_clothes_boots",
                "keiji_clothes_chestplate", "keiji_clothes_leggings", "keiji_clothes_boots",
                "toichiro_clothes_chestplate", "toichiro_clothes_leggings", "toichiro_clothes_boots"), ids);
    }

    @Test
    void theSubmodIsRegisteredWithTheCore() throws Exception {
        Game.start();
        // The core keeps a collection of submod namespaces, and this mod's must be in it.
        assertTrue(AnomaliesMod.SUBMODS.contains("anomalies_clothing"));
    }

    @Test
    void theClothingSubCategoryTakesOnlyClothing() throws Exception {
        Game.start();
        // Looks up the tabular registration of the anomalies tab and takes its sub-category named
        // "Clothing"; orElseThrow fails the test if there is none.
        TabularSubCategory clothing = TabularAPI.getRegistrations().get(AnomaliesModTabs.ANOMALIES_TAB.getKey()).subCategories().stream()
                .filter(c -> c.name().equals("Clothing")).findFirst().orElseThrow();
        // A clothing piece passes the sub-category filter.
        assertTrue(clothing.filter().test(new ItemStack(EvveRoMod.KEIJI_CLOTHES_BOOTS.get())));
        // A core item is rejected by the same filter.
        assertFalse(clothing.filter().test(new ItemStack(AnomaliesModItems.SINGULARITY_EYE.get())));
    }

    @Test
    void anOutfitItemHandsTheHostItsOwnRenderer() throws Exception {
        Game.start();
        // The local player serves as the wearer and must exist, because the renderer is prepared
        // on it.
        var wearer = Minecraft.m_91087_().f_91074_;
        assertNotNull(wearer);
        ItemStack coat = new ItemStack(EvveRoMod.TOICHIRO_CLOTHES_CHESTPLATE.get());
        // Null is passed as the original model because a known outfit returns its own renderer and
        // never falls back to it.
        var model = IClientItemExtensions.of(coat).getHumanoidArmorModel(wearer, coat, EquipmentSlot.CHEST, null);
        ToichiroClothesRenderer renderer = assertInstanceOf(ToichiroClothesRenderer.class, model);
        // prepForRender stored this wearer as the renderer's current entity.
        assertSame(wearer, renderer.getCurrentEntity());
        // The render type is built from the path "textures/item/armor/<outfit>.png" in the
        // clothing namespace.
        assertSame(RenderType.m_110473_(new ResourceLocation("anomalies_clothing", "textures/item/armor/toichiro_clothes.png")),
                renderer.getRenderType((AnomalousArmorItem) coat.m_41720_(), null, null, 0));
        ItemStack hat = new ItemStack(EvveRoMod.RIKAS_CLOTHES_HELMET.get());
        // A piece of another outfit, in the head slot, gets its own renderer class.
        assertInstanceOf(RikasClothesRenderer.class, IClientItemExtensions.of(hat).getHumanoidArmorModel(wearer, hat, EquipmentSlot.HEAD, null));
    }
}
