/*
 * Stores a float taken from m_91296_ on the Minecraft instance. The render dispatcher refreshes it
 * on each unfrozen frame and uses it as the partial tick while the block is time-stopped. It
 * starts at 0, and reset restores 0.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IBlockEntityClientAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(BlockEntity.class)
public class MixinBlockEntityClient implements IBlockEntityClientAccess {

    @Unique
    private float omega$preTick = 0F;

    @Override
    public float omega$getPreTSTick() {
        return this.omega$preTick;
    }

    @Override
    public void omega$setPreTSTick() {
        this.omega$preTick = Minecraft.m_91087_().m_91296_();
    }

    @Override
    public void omega$resetPreTSTick() {
        this.omega$preTick = 0F;
    }
}
