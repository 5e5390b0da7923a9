/*
 * Keeps the Babylon vault across deaths and applies item rules inside the Babylon dimension. On
 * death, the clone handler copies the BabylonVault tag to the new player, the Sword of Rupture is
 * cleared from the inventory and stripped from the drops, and default weapons among the drops go
 * into the vault. In the Babylon dimension, dropped weapons are absorbed into a nearby player's
 * vault. Breaking or sneak-right-clicking a Babylon gold block there has a 5% chance to yield a
 * Babylon key. Every vault access here goes through BabylonVaultStorage.getVault.
 */
package net.syraria.events;

import java.util.Iterator;

import net.syraria.init.Blocks;
import net.syraria.init.Dimensions;
import net.syraria.init.Items;
import net.syraria.init.Sounds;
import net.syraria.util.BabylonVaultStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_fate", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeModEvents {

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only deaths are handled. The vault is copied from the top level and from inside
        // PlayerPersisted, whichever exist, each as a copy, so the old and new players do not
        // share one tag.
        if (event.isWasDeath()) {
            CompoundTag originalData = event.getOriginal().getPersistentData();
            if (originalData.m_128441_("BabylonVault")) {
                event.getEntity().getPersistentData().m_128365_("BabylonVault", originalData.m_128423_("BabylonVault").m_6426_());
            }

            // Type 10 is the compound tag id. getCompound returns a fresh empty tag when the new
            // player has none, so the tag is put back afterwards to attach it.
            if (originalData.m_128425_("PlayerPersisted", 10)) {
                CompoundTag persisted = originalData.m_128469_("PlayerPersisted");
                if (persisted.m_128441_("BabylonVault")) {
                    CompoundTag newPersisted = event.getEntity().getPersistentData().m_128469_("PlayerPersisted");
                    newPersisted.m_128365_("BabylonVault", persisted.m_128423_("BabylonVault").m_6426_());
                    event.getEntity().getPersistentData().m_128365_("PlayerPersisted", newPersisted);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Every slot up to the container size is scanned, and each matching stack is replaced
            // with the empty stack, so the sword does not stay in the dead player's inventory.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_150930_(Items.SWORD_OF_RUPTURE.get())) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof Player player) {
            SimpleContainer vault = BabylonVaultStorage.getVault(player);

            // Removing through the iterator takes drops out while walking the list. Swords are
            // discarded outright. For default weapons, addItem returns what did not fit: a fully
            // stored stack loses its drop, and a partial one drops only the remainder, so storing
            // 5 of 8 leaves a drop of 3.
            Iterator<ItemEntity> it = event.getDrops().iterator();
            while (it.hasNext()) {
                ItemEntity drop = it.next();
                ItemStack stack = drop.m_32055_();

                if (stack.m_150930_(Items.SWORD_OF_RUPTURE.get())) {
                    it.remove();
                    continue;
                }

                // Default weapons go into the vault; only what doesn't fit is dropped
                if (BabylonVaultStorage.isDefaultWeapon(stack)) {
                    ItemStack remaining = vault.m_19173_(stack);
                    if (remaining.m_41619_()) {
                        it.remove();
                    } else {
                        drop.m_32045_(remaining);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // This applies only on the server, in the Babylon dimension, and only to item entities.
        if (!event.getLevel().m_5776_() && event.getLevel().m_46472_() == Dimensions.BABYLON_LEVEL && event.getEntity() instanceof ItemEntity itemEntity) {
            ItemStack stack = itemEntity.m_32055_();

            // The sword stays in the world as a normal item.
            if (stack.m_150930_(Items.SWORD_OF_RUPTURE.get())) {
                return;
            }

            if (BabylonVaultStorage.isWeapon(stack)) {
                // The thrower gets the weapon, or failing that, the nearest player within 16
                // blocks; if there is neither, the item stays in the world.
                Entity thrower = itemEntity.m_19749_();
                Player player = null;
                if (thrower instanceof Player p) {
                    player = p;
                }

                if (player == null) {
                    player = event.getLevel().m_45930_(itemEntity, 16.0);
                }

                if (player != null) {
                    SimpleContainer vault = BabylonVaultStorage.getVault(player);
                    ItemStack remaining = vault.m_19173_(stack);

                    // The entity's stack becomes the remainder. If nothing remains, the entity is
                    // discarded and a pickup sound plays at its position.
                    itemEntity.m_32045_(remaining);

                    if (remaining.m_41619_()) {
                        itemEntity.m_146870_();
                        event.getLevel().m_5594_(null, itemEntity.m_20183_(), Sounds.VAULT_PICKUP.get(), SoundSource.PLAYERS, 0.5f, 1.0f);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Only server-side breaks by a player in the Babylon dimension count.
        if (player == null || player.m_9236_().m_5776_()) return;
        if (player.m_9236_().m_46472_() != Dimensions.BABYLON_LEVEL) return;

        if (event.getState().m_60713_(Blocks.BABYLON_GOLD_BLOCK.get())) {
            // Each broken Babylon gold block has a 5% chance to spawn a key item at the block's
            // center.
            if (player.m_217043_().m_188501_() < 0.05f) {
                ItemEntity item = new ItemEntity(player.m_9236_(), event.getPos().m_123341_() + 0.5, event.getPos().m_123342_() + 0.5, event.getPos().m_123343_() + 0.5, new ItemStack(Items.BABYLON_KEY.get()));
                player.m_9236_().m_7967_(item);
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        if (player == null || level.m_5776_()) return;
        // Only the main-hand event passes, so one click is not handled once for each hand.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (level.m_46472_() != Dimensions.BABYLON_LEVEL) return;

        // Sneaking with an empty main hand breaks a Babylon gold block without drops, because of
        // the false flag, and rolls the same 5% key chance. Canceling with SUCCESS stops the
        // normal right-click handling.
        if (player.m_6047_() && player.m_21205_().m_41619_()) {
            BlockPos pos = event.getPos();
            if (level.m_8055_(pos).m_60713_(Blocks.BABYLON_GOLD_BLOCK.get())) {
                level.m_46961_(pos, false);
                if (player.m_217043_().m_188501_() < 0.05f) {
                    ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(Items.BABYLON_KEY.get()));
                    level.m_7967_(item);
                }
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        }
    }
}
