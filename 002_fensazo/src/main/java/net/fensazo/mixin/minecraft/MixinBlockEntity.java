/*
 * Adds a per-block-entity flag, false by default, that marks use during a time stop. The chest use
 * hook sets it, and the render dispatcher reads it and clears it outside a time stop.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IBlockEntityTimeStopAccess;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(BlockEntity.class)
public class MixinBlockEntity implements IBlockEntityTimeStopAccess {

    @Unique
    private boolean omega$interacted = false;

    @Override
    public void omega$setTimeInteracted(boolean interacted) {
        this.omega$interacted = interacted;
    }

    @Override
    public boolean omega$getTimeInteracted() {
        return this.omega$interacted;
    }

}
