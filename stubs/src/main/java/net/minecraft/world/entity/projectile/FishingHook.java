// Stand-in for Minecraft's FishingHook (not served here): the hook of a cast fishing rod.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> type, Level level) { super(type, level); }

    /** Flies by its motion, slowed by drag (the stand-in's hook catches nothing). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        move(m_20184_());
        // No gravity here, unlike Minecraft's falling hook.
        m_20256_(m_20184_().m_82490_(0.92));
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
