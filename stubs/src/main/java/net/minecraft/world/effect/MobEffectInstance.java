// Stand-in for Minecraft's MobEffectInstance (not served here): only what the parts call.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    boolean ambient, visible;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible;
    }
    /** showIcon only matters to the GUI, which the stand-in does not draw. */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier, ambient, visible);
    }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    public MobEffect getEffect() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }

    /** The host's rule for the same effect added again: a higher amplifier takes over with its duration, an equal one
     *  lengthens a shorter one, a lower one changes neither; ambient and visible follow the new one. True if it changed. */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // Nothing is kept aside here; Minecraft stores the weaker, longer effect and brings it
        // back when the stronger one ends.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && duration != -1 && (duration < other.duration || other.duration == -1)) {
            duration = other.duration;
            changed = true;
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        return changed;
    }

    /** One tick of the effect on the entity; false once it has run out. A duration of -1 never runs out. */
    public boolean tick(LivingEntity entity) {
        boolean infinite = duration == -1;
        if (!infinite && duration <= 0) return false;
        if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
        if (infinite) return true;
        duration--;
        return duration > 0;
    }
}
