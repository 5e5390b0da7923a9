// Stand-in for JujutsuCraft's JustGuardProcedure (not served here): a just guard: the entity guards (a short GUARD if it
// was not guarding) and the guard it holds counts as a just guard for as long as that guard lasts.
package net.mcreator.jujutsucraft.procedures;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class JustGuardProcedure {
    /** The guard (GUARD effect instance) of each entity that is a just guard; LogicJustGuardProcedure reads it. */
    static final Map<LivingEntity, MobEffectInstance> JUST_GUARDS = new WeakHashMap<>();

    public static void execute(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        if (!living.m_21023_(JujutsucraftModMobEffects.GUARD.get()))
            living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.GUARD.get(), 10, 0, false, false));
        JUST_GUARDS.put(living, living.m_21124_(JujutsucraftModMobEffects.GUARD.get()));
    }
}
