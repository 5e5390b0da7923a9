// Stand-in for the technique library's IJJCGlobalModifier (not served here): a modifier of an entity's jujutsu numbers; neutral by default.
package net.api.modifier;

import net.minecraft.world.entity.LivingEntity;

public interface IJJCGlobalModifier {
    default int getPriority() { return 0; }

    default float getDamageMultiplier(LivingEntity entity, boolean isWeapon) { return 1.0f; }

    default float getRctEfficiencyMult(LivingEntity entity) { return 1.0f; }

    default float getCeRegenMultiplier(LivingEntity entity) { return 1.0f; }

    default double getCeChangeBonus(LivingEntity entity) { return 0.0; }

    default double getCeMaxBonus(LivingEntity entity) { return 0.0; }

    default double getBlackFlashChanceBonus(LivingEntity entity) { return 0.0; }
}
