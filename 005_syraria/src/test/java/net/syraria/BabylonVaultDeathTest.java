/*
 * Checks what happens to Babylon weapons when their holder dies. Each test spawns a player at its
 * own x, kills it with overwhelming damage and then compares the Babylon vault, read back through
 * BabylonVaultStorage, with the item entities found within 4 blocks of the player. The three cases
 * cover a weapon held at death, a vault already full, and a weapon out of the vault as a live
 * BabylonWeaponEntity. Every test removes its drops and its player at the end, so later tests'
 * scans find nothing left over.
 */
package net.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.syraria.entity.skill.BabylonWeaponEntity;
import net.syraria.init.Items;
import net.syraria.util.BabylonVaultStorage;

import org.junit.jupiter.api.Test;

import standin.Game;

/** A player who dies keeps the default Babylon weapons in the vault; what the vault cannot take still drops. */
class BabylonVaultDeathTest {
    /**
     * Tests pass x values 20 blocks apart on the same z, so one test's drops never fall within
     * another's 4-block scan.
     */
    private static ServerPlayer player(Game game, ServerLevel level, String name, double x) {
        ServerPlayer p = new ServerPlayer(game.server, level, name);
        p.m_7678_(x, 64, 9700.5, 0, 0);
        level.m_7967_(p);
        return p;
    }

    private static List<Item> drops(ServerLevel level, ServerPlayer player) {
        // Only item types are kept, so two stacks of one item show up as two entries.
        return level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(4)).stream().map(e -> e.m_32055_().m_41720_()).toList();
    }

    /**
     * 1000 damage from one of the player's own damage sources is far beyond a player's health, so
     * the call kills outright.
     */
    private static void die(ServerPlayer player) { player.m_6469_(player.m_269291_().m_269264_(), 1000); }

    @Test
    void aPlayerWhoDiesHoldingGramFindsItInTheVaultNotInTheDrops() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = player(game, level, "Fallen", 9700.5);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.GRAM.get()));
        player.m_150109_().add(new ItemStack(Items.BABYLON_KEY.get()));
        die(player);
        assertTrue(BabylonVaultStorage.getVault(player).m_8020_(0).m_150930_(Items.GRAM.get()));
        // Gram is missing from the drops because the vault took it, leaving only the key.
        assertEquals(List.of(Items.BABYLON_KEY.get()), drops(level, player)); // the rest of what it carried drops
        // Clearing the item entities keeps them out of later drop scans in the same level.
        level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(4)).forEach(ItemEntity::m_146870_);
        player.m_146870_();
    }

    @Test
    void aFullVaultLeavesTheWeaponInTheDropsAndTheSwordOfRuptureIsLost() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = player(game, level, "Hoarder", 9720.5);
        SimpleContainer vault = BabylonVaultStorage.getVault(player);
        // Filling every slot leaves the vault no room to store anything at death.
        for (int i = 0; i < vault.m_6643_(); i++) vault.m_6836_(i, new ItemStack(Items.BABYLON_KEY.get()));
        BabylonVaultStorage.saveVault(player, vault);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DURANDAL.get()));
        player.m_150109_().add(new ItemStack(Items.SWORD_OF_RUPTURE.get()));
        die(player);
        // Durandal drops because the vault is full, and the Sword of Rupture shows up neither in
        // the drops nor in the vault.
        assertEquals(List.of(Items.DURANDAL.get()), drops(level, player));
        // The last slot still holding its key shows the death displaced nothing already stored.
        assertTrue(BabylonVaultStorage.getVault(player).m_8020_(53).m_150930_(Items.BABYLON_KEY.get()));
        level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(4)).forEach(ItemEntity::m_146870_);
        player.m_146870_();
    }

    @Test
    void aWeaponTakenFromTheVaultDropsWhereItIsWhenItsOwnerDies() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = player(game, level, "Archer", 9740.5);
        SimpleContainer vault = BabylonVaultStorage.getVault(player);
        vault.m_6836_(0, new ItemStack(Items.GRAM.get()));
        BabylonVaultStorage.saveVault(player, vault);
        BabylonWeaponEntity weapon = new BabylonWeaponEntity(level, player); // a gate shot takes Gram out of the vault
        weapon.m_6034_(9740.5, 66, 9701.5);
        level.m_7967_(weapon);
        die(player);
        game.tick(40); // it fires, finds no living owner and is gone
        assertTrue(weapon.m_213877_());
        // The weapon was placed 2 blocks up and 1 along z from the player's feet, within the
        // 4-block scan, so Gram lands where the weapon was.
        assertEquals(List.of(Items.GRAM.get()), drops(level, player));
        level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(4)).forEach(ItemEntity::m_146870_);
        player.m_146870_();
    }
}
