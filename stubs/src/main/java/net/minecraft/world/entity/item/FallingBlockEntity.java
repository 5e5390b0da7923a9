// Stand-in for Minecraft's FallingBlockEntity (not served here): a falling block; f_31942_ counts its falling ticks.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FallingBlockEntity extends Entity {
    public int f_31942_;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) { f_31942_ = tag.m_128451_("Time"); }
    /**
     * Saves only Time, not the block.
     */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Time", f_31942_); }
}
