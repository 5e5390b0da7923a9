/*
 * Marks a chest's block entity as interacted when it is used at a time-stopped position, so the
 * render dispatcher draws it with the live partial tick instead of the stored one. The hook never
 * cancels, so the normal use logic still runs afterwards.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IBlockEntityTimeStopAccess;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChestBlock.class)
public class MixinChestBlock {

    @Inject(
        method = "use",
        at = @At("HEAD")
    )
    protected void omega$useChest(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
        if (level instanceof TimeStopHandler handler && handler.isTimeStopped(pos)) {
            // Only block entities that implement IBlockEntityTimeStopAccess get the flag; a null
            // or any other block entity fails the instanceof test and is skipped.
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof IBlockEntityTimeStopAccess access) {
                access.omega$setTimeInteracted(true);
            }
        }
    }
}
