/*
 * Immutable record of one block change held for later: the position, the state to set there, an
 * int flags value, an int recursion value and a verified-state marker. All five fields are final
 * and set only by the constructor.
 */
package net.fensazo.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class PendingBlockUpdate {
    public final BlockPos pos;             // The world BlockPos to apply the change at
    public final BlockState state;         // The state to set
    public final int flags;
    public final int recursion;
    public final boolean isVerifiedState;

    public PendingBlockUpdate(BlockPos pos, BlockState state, int flags, int recursion, boolean isVerifiedState) {
        this.pos = pos;
        this.state = state;
        this.flags = flags;
        this.recursion = recursion;
        this.isVerifiedState = isVerifiedState;
    }
}
