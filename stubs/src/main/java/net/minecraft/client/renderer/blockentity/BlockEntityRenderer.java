// Stand-in for Minecraft's BlockEntityRenderer (not served here): draws one kind of block entity.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity> {
    /** Drawn when the camera is within 64 blocks of the block's centre. */
    default boolean m_142756_(T blockEntity, Vec3 camera) {
        BlockPos p = blockEntity.m_58899_();
        return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5).m_82557_(camera) < 64.0 * 64.0;
    }
}
