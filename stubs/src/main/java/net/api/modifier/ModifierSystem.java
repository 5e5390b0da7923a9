// Stand-in for the technique library's ModifierSystem (not served here): the registered global modifiers by id.
package net.api.modifier;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

public class ModifierSystem {
    private static final Map<String, IJJCGlobalModifier> MODIFIERS = new LinkedHashMap<>();

    /** A later registration under the same id replaces the earlier one. */
    public static void registerModifier(String id, IJJCGlobalModifier modifier) { MODIFIERS.put(id, modifier); }

    /** The product of every registered modifier's damage multiplier for the entity. */
    public static float getDamageMultiplier(LivingEntity entity, boolean isWeapon) {
        float multiplier = 1.0f;
        for (IJJCGlobalModifier modifier : MODIFIERS.values()) multiplier *= modifier.getDamageMultiplier(entity, isWeapon);
        return multiplier;
    }
}
