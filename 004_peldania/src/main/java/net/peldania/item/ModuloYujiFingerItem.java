package net.peldania.item;

import net.peldania.item.procedures.ModuloYujiFingerFoodEatenProcedure;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * A finger of Modulo Yuji. It is eaten like food (always, whatever the hunger), and eating it runs
 * ModuloYujiFingerFoodEatenProcedure, which decides whether the eater takes it in.
 */
public class ModuloYujiFingerItem extends Item {
    public ModuloYujiFingerItem() {
        // Epic rarity and a stack limit of 64, so fingers stack like ordinary items.
        super(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC));
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The use lasts 32 ticks before the finish callback runs.
        return 32;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Use starts with no hunger check, so a player can eat a finger on a full food bar.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /**
     * One finger is used up (not in creative), then the procedure runs at the eater's position.
     */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level world, LivingEntity entity) {
        if (!(entity instanceof Player player && player.m_150110_().f_35937_))
            stack.m_41774_(1);
        // The procedure runs for every eater, creative players and non-players included, and only
        // after the stack has shrunk. The stack returned here may therefore be empty.
        ModuloYujiFingerFoodEatenProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
        return stack;
    }
}
