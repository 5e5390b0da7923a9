/*
 * Keeps a 54-slot item vault per player in NBT. `getVault` builds the vault from the Forge
 * persisted sub-tag, falling back to a top-level key, and registers a listener so every change is
 * written back through `saveVault`. `saveVault` writes the same slot list to both locations.
 * `isWeapon` and `isDefaultWeapon` classify stacks by item tag, and `isWeapon` also accepts swords
 * and axes.
 */
package net.syraria.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

public class BabylonVaultStorage {
    public static final TagKey<net.minecraft.world.item.Item> WEAPONS_TAG = ItemTags
            .create(new ResourceLocation("anomalies_fate", "babylon_weapons"));
    public static final TagKey<net.minecraft.world.item.Item> DEFAULT_WEAPONS_TAG = ItemTags
            .create(new ResourceLocation("anomalies_fate", "default_babylon_weapons"));

    public static SimpleContainer getVault(Player player) {
        SimpleContainer container = new SimpleContainer(54);
        ListTag list = null;

        // Tag type 10 is a compound and 9 is a list. The copy under the persisted tag is preferred
        // over the top-level one.
        if (player.getPersistentData().m_128425_(Player.PERSISTED_NBT_TAG, 10)) {
            CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
            if (persisted.m_128425_("BabylonVault", 9))
                list = persisted.m_128437_("BabylonVault", 10);
        }

        if (list == null && player.getPersistentData().m_128441_("BabylonVault")) {
            list = player.getPersistentData().m_128437_("BabylonVault", 10);
        }

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CompoundTag tag = list.m_128728_(i);
                // Masking with 255 reads the stored byte as unsigned, so slot 200 saved as -56
                // comes back as 200. Indices of 54 or more are skipped.
                int slot = tag.m_128445_("Slot") & 255;
                if (slot >= 0 && slot < container.m_6643_())
                    container.m_6836_(slot, ItemStack.m_41712_(tag));
            }
        }

        // Edits persist only when they are made on this returned container, because its listener
        // rewrites the whole list on each change.
        container.m_19164_(inv -> saveVault(player, (SimpleContainer) inv));
        return container;
    }

    public static void saveVault(Player player, SimpleContainer container) {
        ListTag list = new ListTag();
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag tag = new CompoundTag();
                // Empty slots are not written, so they stay empty on load.
                tag.m_128344_("Slot", (byte) i);
                stack.m_41739_(tag);
                list.add(tag);
            }
        }

        player.getPersistentData().m_128365_("BabylonVault", list);

        // If the persisted tag does not exist yet, getCompound yields a detached new compound,
        // which is why it is put back afterwards. The list is copied so the two locations do not
        // share one list instance.
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        persisted.m_128365_("BabylonVault", list.m_6426_());
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
    }

    public static boolean isWeapon(ItemStack stack) {
        return stack.m_204117_(WEAPONS_TAG) || stack.m_41720_() instanceof SwordItem
                || stack.m_41720_() instanceof AxeItem;
    }

    public static boolean isDefaultWeapon(ItemStack stack) {
        return stack.m_204117_(DEFAULT_WEAPONS_TAG);
    }
}
