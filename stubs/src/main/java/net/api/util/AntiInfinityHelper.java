// Stand-in for the technique library's AntiInfinityHelper (not served here): whether an entity can get past Infinity.
package net.api.util;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class AntiInfinityHelper {
    /** True while the entity has domain amplification, the counter to Infinity. */
    public static boolean execute(Entity entity) {
        return entity instanceof LivingEntity living && living.m_21023_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get());
    }
}
