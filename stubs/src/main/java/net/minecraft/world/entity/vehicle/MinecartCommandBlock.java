// Stand-in for Minecraft's MinecartCommandBlock (not served here): a minecart carrying a command block.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Not an AbstractMinecart, unlike Minecraft's.
 */
public class MinecartCommandBlock extends Entity {
    public MinecartCommandBlock(EntityType<? extends MinecartCommandBlock> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
