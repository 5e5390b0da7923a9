package net.velrito.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Danger Sense potion — a beneficial effect with no attribute modifiers of its own.
 */
public class DangerSensePotion extends MobEffect {
    /**
     * A red-tinted beneficial effect with no attribute changes.
     */
    public DangerSensePotion() {
        super(MobEffectCategory.BENEFICIAL, 0xFF3F3F);
    }
}
