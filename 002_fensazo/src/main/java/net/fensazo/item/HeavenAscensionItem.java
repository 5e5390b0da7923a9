/*
 * Defines a single-stack, epic-rarity item that grants the omega_heaven_ascended flag to players
 * whose cursed technique equals EvilIncarnateTechnique.TECHNIQUE_ID. Use is handled only when
 * level.f_46443_ is false: the player capability is read, the flag is set once, two sounds play, a
 * message is sent, and the item is consumed unless m_7500_ is true. StandEvents copies this flag
 * to the new player when a death clone happens.
 */
package net.fensazo.item;

import java.util.List;

import javax.annotation.Nullable;

import net.fensazo.technique.dio.EvilIncarnateTechnique;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class HeavenAscensionItem extends Item {
    public HeavenAscensionItem() {
        super(new Item.Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC)
                .m_41486_());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        
        // When f_46443_ is true, m_19098_ is returned without any checks, so the real outcome
        // comes only from the other branch.
        if (!level.f_46443_) {
            // Only users of cursed technique 777 may ascend
            var cap = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            
            // A missing capability is treated the same as a different technique and gets the
            // rejection message.
            if (cap != null && cap.PlayerCurseTechnique == EvilIncarnateTechnique.TECHNIQUE_ID) {
                // The flag makes ascension one-time: a second use only prints a reminder and keeps
                // the item.
                if (!player.getPersistentData().m_128471_("omega_heaven_ascended")) {
                    player.getPersistentData().m_128379_("omega_heaven_ascended", true);
                    
                    // Give the heavenly sounds.
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    
                    player.m_5661_(Component.m_237113_("You have attained Heaven! Time acts at your command.").m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD), false);
                    
                    // The stack shrinks by one only when m_7500_ is false, so those players keep
                    // the item.
                    if (!player.m_7500_()) {
                        itemstack.m_41774_(1);
                    }
                    // m_19096_ is returned only for a fresh ascension; every other path where
                    // f_46443_ is false returns m_19100_.
                    return InteractionResultHolder.m_19096_(itemstack);
                } else {
                    // The reminder and the rejection pass true as the second argument, while the
                    // ascension message passes false.
                    player.m_5661_(Component.m_237113_("You have already attained Heaven.").m_130940_(ChatFormatting.WHITE), true);
                    return InteractionResultHolder.m_19100_(itemstack);
                }
            } else {
                // After the rejection, control falls through to the m_19100_ return below.
                player.m_5661_(Component.m_237113_("This item rejects you.").m_130940_(ChatFormatting.WHITE), true);
            }
            return InteractionResultHolder.m_19100_(itemstack);
        }
        return InteractionResultHolder.m_19098_(itemstack);
    }

    @Override
    public void m_7373_(ItemStack itemstack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        // The parent's tooltip lines come first, followed by two fixed white lines.
        super.m_7373_(itemstack, level, list, flag);
        list.add(Component.m_237113_("Special Grade Cursed Object").m_130940_(ChatFormatting.WHITE));
        list.add(Component.m_237113_("Allows those with the correct disposition to attain Heaven.").m_130940_(ChatFormatting.WHITE));
    }
}
