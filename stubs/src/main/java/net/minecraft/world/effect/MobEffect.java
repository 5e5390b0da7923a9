// Stand-in for Minecraft's MobEffect (not served here): only what the parts call.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    /** Runs on the ticks m_6584_ answers true for. */
    public void m_6742_(LivingEntity entity, int amplifier) {}
    public boolean m_6584_(int duration, int amplifier) { return false; }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
}
