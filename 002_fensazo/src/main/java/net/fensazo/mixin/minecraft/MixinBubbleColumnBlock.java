/*
 * Turns off bubble column behaviour at time-stopped positions. The animateTick hook and the
 * entityInside hook each cancel the vanilla method when the level is a TimeStopHandler that
 * reports the block position as stopped.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BubbleColumnBlock.class)
public class MixinBubbleColumnBlock {

    @Inject(
        method = "animateTick",
        at = @At("HEAD"),
        cancellable = true
    )
    public void omega$animateTick(BlockState state, Level level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        if (level instanceof TimeStopHandler handler && handler.isTimeStopped(pos)) {
            ci.cancel();
        }
    }

    @Inject(
        method = "entityInside",
        at = @At("HEAD"),
        cancellable = true
    )
    public void omega$entityInside(BlockState state, Level level, BlockPos blockPos, Entity entity, CallbackInfo ci) {
        // Levels that are not TimeStopHandler instances are untouched, so the vanilla method
        // always runs there.
        if (level instanceof TimeStopHandler handler && handler.isTimeStopped(blockPos)) {
            ci.cancel();
        }
    }
}
