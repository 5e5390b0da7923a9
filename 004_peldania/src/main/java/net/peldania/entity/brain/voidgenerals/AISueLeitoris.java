package net.peldania.entity.brain.voidgenerals;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.voidgenerals.SueLeitorisEntity;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.ai.MobAIContext;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.WhenBackStepProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

/**
 * Per-tick combat brain for Sue Leitoris, the general without a cursed technique: she fights with
 * her body alone. Buffs every tick, drops allied targets, slows the target and heals every 60
 * ticks, back-steps when pressed and, every eleventh tick with a target and no skill running,
 * throws a plain jujutsu attack (the library adds Black Flash and running attacks, which she is
 * granted).
 */
public class AISueLeitoris<E extends SueLeitorisEntity> extends ExtendedBehaviour<E> {

    public AISueLeitoris() {
        // Never times out and always keeps running, so it lasts the entity's whole life.
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        // No memory requirements, so the behaviour can start at any time; the target is read
        // through MobAIContext instead.
        return List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return true;
    }

    @Override
    protected void tick(E entity) {
        // A dead entity gets nothing, not even the buffs.
        if (!entity.m_6084_()) return;

        ServerLevel world = (ServerLevel) entity.m_9236_();
        MobSystem.tickMob(entity);
        MobAIContext aiCtx = new MobAIContext(entity);

        // These 40-tick effects are refreshed every tick, so they never lapse while she lives.
        AIUtils.addEffect(entity, MobEffects.f_19596_, 40, 3);    // speed
        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3);    // resistance
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, entity.getStrengthAmplifier()); // strength

        LivingEntity target = aiCtx.getTarget();
        if (target != null && entity.m_7307_(target)) {
            // The ally is cleared from the brain as well, not only from the local variable, so the
            // brain no longer holds it.
            BrainUtils.setTargetOfEntity(entity, null);
            target = null;
        }
        if (target == null || !target.m_6084_()) {
            // Without a live target the count restarts, so after a new target appears the first
            // attack comes no sooner than the eleventh tick.
            AIUtils.setDouble(entity, "cnt_x", 0);
            aiCtx.resetActionTimer();
            return;
        }

        // Only on ticks divisible by 60, and only with a live target: a 40-tick effect on the
        // target and 8 health back.
        if (entity.f_19797_ % 60 == 0) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
            entity.m_5634_(8);
        }

        // Too close and on the ground: a quick step back, then a short wait before the next one.
        if (aiCtx.getDistanceToTarget() < 3 && Math.random() < 0.1 && entity.m_20096_()) {
            // PRESS_S is true only for the duration of the back-step call, so nothing after it
            // sees the flag set.
            entity.getPersistentData().m_128379_("PRESS_S", true);
            WhenBackStepProcedure.execute(world, entity);
            entity.getPersistentData().m_128379_("PRESS_S", false);
            aiCtx.setBackstepTimer(15);
        }

        // Counts ticks with a target; from 0 it passes 10 on the eleventh tick. While a skill runs
        // (skill not 0), the count keeps rising and the attack waits.
        AIUtils.addDouble(entity, "cnt_x", 1);
        if (AIUtils.getDouble(entity, "cnt_x") > 10 && AIUtils.getDouble(entity, "skill") == 0) {
            AIUtils.setDouble(entity, "cnt_x", 0);
            // The weapon counters survive the counter reset.
            double savedMain = entity.getPersistentData().m_128459_("cnt_weapon_main");
            double savedOff = entity.getPersistentData().m_128459_("cnt_weapon_off");
            ResetCounterProcedure.execute(entity);
            entity.getPersistentData().m_128347_("cnt_weapon_main", savedMain);
            entity.getPersistentData().m_128347_("cnt_weapon_off", savedOff);
            // The flag is left for the jujutsu attack code to act on; this method never clears it.
            entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
        }
    }
}
