// Stand-in for Minecraft's ChestBlock (not served here): the chest block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ChestBlock extends Block {
    public ChestBlock() { super(false, true, null); }

    /** A player opens the chest: handled on the client, consumed on the server (the stand-in's chests hold no items, so no menu opens). */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
