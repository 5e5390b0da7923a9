// Stand-in for Minecraft's ExperienceOrb (not served here): an experience orb.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    /** Drifts by its motion, slowed by drag, and is gone after 6000 ticks. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Minecraft's orbs also fall and seek players.
        move(m_20184_());
        m_20256_(m_20184_().m_82490_(0.98));
        if (++age >= 6000) m_146870_();
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
