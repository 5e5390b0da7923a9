// Stand-in for Minecraft's HangingEntity (not served here): an entity hung on a block face (painting, item frame).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class HangingEntity extends Entity {
    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) { super(type, level); }

    /** Hangs still: an entity's base tick only (the stand-in does not check the block it hangs on). */
    @Override
    public void m_8119_() { super.m_8119_(); }
}
