// Stand-in for Minecraft's AreaEffectCloud (not served here): only what the parts call.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private float radius = 3.0F;
    private int duration = 600;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); }
    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        m_6034_(x, y, z);
    }

    public void m_19712_(float radius) { this.radius = radius; }
    public void m_19734_(int duration) { this.duration = duration; }

    /** The cloud is gone once it has lasted its duration. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only expires here; Minecraft's cloud also shrinks and applies its effects.
        if (!m_9236_().m_5776_() && f_19797_ >= duration) m_146870_();
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
