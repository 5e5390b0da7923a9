package net.telnelor.item;

import net.api.PermissionsAPI;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

/**
 * Single-use item: using it grants the Cursed Reversal Technique with output, then one is used up
 * unless the player is in creative.
 */
public class ItemMasterCursedReversalTechnique extends Item {

    public ItemMasterCursedReversalTechnique() {
        // Stacks to one, so a single use below empties the slot.
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The grant is server side only; the client just plays the use.
        if (!level.m_5776_()) {
            PermissionsAPI.grantCRT(player, true);
            // The true flag shows the message above the hotbar, not in chat.
            player.m_5661_(Component.m_237113_("§5You have mastered the Cursed Reversal Technique."), true);
            // Creative players keep the item; everyone else loses one per use.
            if (!player.m_7500_())
                stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19096_(stack);
    }
}
