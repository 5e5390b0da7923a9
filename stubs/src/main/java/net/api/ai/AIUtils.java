// Stand-in for the technique library's AIUtils (not served here): persistent-data, effect and cast helpers for mob AI.
package net.api.ai;

import net.api.JJCLibraryAPI;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class AIUtils {
    public static double getDouble(Entity entity, String key) { return entity.getPersistentData().m_128459_(key); }

    public static void setDouble(Entity entity, String key, double value) { entity.getPersistentData().m_128347_(key, value); }

    public static void addDouble(Entity entity, String key, double amount) { setDouble(entity, key, getDouble(entity, key) + amount); }

    public static boolean getBoolean(Entity entity, String key) { return entity.getPersistentData().m_128471_(key); }

    public static void setBoolean(Entity entity, String key, boolean value) { entity.getPersistentData().m_128379_(key, value); }

    /** A request flag set on the entity ("ForceDomainExpansion", ...). */
    public static boolean getFlag(Entity entity, String key) { return getBoolean(entity, key); }

    public static String getString(Entity entity, String key) { return entity.getPersistentData().m_128461_(key); }

    public static void setString(Entity entity, String key, String value) { entity.getPersistentData().m_128359_(key, value); }

    /** Adds the effect without particles (living entities only). */
    public static void addEffect(Entity entity, MobEffect effect, int duration, int amplifier) {
        if (entity instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, false));
    }

    public static boolean hasEffect(Entity entity, MobEffect effect) { return entity instanceof LivingEntity living && living.m_21023_(effect); }

    public static void removeEffect(Entity entity, MobEffect effect) {
        if (entity instanceof LivingEntity living) living.m_21195_(effect);
    }

    /** Health over max health; 1 for what has no health. */
    public static float getHealthRatio(Entity entity) {
        return entity instanceof LivingEntity living && living.m_21233_() > 0 ? living.m_21223_() / living.m_21233_() : 1f;
    }

    /** Starts a skill: the library runs it every tick while "skill" is not 0. */
    public static void setSkill(Entity entity, double skill) { setDouble(entity, "skill", skill); }

    /** Marks a technique in use (the cursed technique effect) until the skill ends. */
    public static void applyCursedTechnique(Entity entity) { addEffect(entity, JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0); }

    public static void applyCooldown(Entity entity, int ticks) { addEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME.get(), ticks, 0); }

    public static void applyCombatCooldown(Entity entity, int ticks) { addEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), ticks, 0); }

    /**
     * Casts a skill unless it is refused (a cast blocker, a hidden skill, a player's cost beyond its cursed energy; see
     * JJCLibraryAPI.payForCast, which pays the cost): counters reset, skill set with the technique effect it runs under,
     * then the cooldown. The flag (true from every AI, false from the Debug Stick's forced cast) does not stop the cast.
     */
    public static void castSkill(Entity entity, double skill, int cooldown, boolean flag) {
        if (!JJCLibraryAPI.payForCast(entity, skill)) return;
        ResetCounterProcedure.execute(entity);
        setSkill(entity, skill);
        applyCursedTechnique(entity);
        applyCooldown(entity, cooldown);
    }
}
