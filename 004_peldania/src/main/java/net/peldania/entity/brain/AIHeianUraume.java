/*
 * Drives a HeianUraumeEntity on each server tick as a SmartBrainLib behaviour that never times out
 * and never ends by itself. Each tick it runs the shared mob tick, keeps two timed effects
 * renewed, and gets the target from a new MobAIContext. After more than 10 fighting ticks with no
 * stored skill, it casts either a forced domain or a random skill, storing 2400 plus the action.
 * Without a live target it only resets the context's action timer.
 */
package net.peldania.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.HeianUraumeEntity;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.ai.MobAIContext;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.GetDistanceProcedure;
import net.mcreator.jujutsucraft.procedures.LogicConfilmDomainProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIHeianUraume<E extends HeianUraumeEntity> extends ExtendedBehaviour<E> {
    public AIHeianUraume() {
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return true;
    }

    @Override
    protected void tick(E p) {

        // Stops before the ServerLevel cast and before any state changes when p.m_6084_ is false.
        if (!p.m_6084_())
            return;

        ServerLevel lvl = (ServerLevel) p.m_9236_();

        MobSystem.tickMob(p);

        // MobAIContext provides the target and action timer
        MobAIContext aiCtx = new MobAIContext(p);

        // Constant Effects
        AIUtils.addEffect(p, MobEffects.f_19606_, 40, 3);
        // Both effects are renewed every tick with a 40-tick duration, so they do not run out.
        AIUtils.addEffect(p, MobEffects.f_19600_, 40, 19);

        LivingEntity target = aiCtx.getTarget();
        // The target comes from the context but is cleared through BrainUtils, so it also leaves
        // brain memory.
        if (target != null && p.m_7307_(target)) {
            BrainUtils.setTargetOfEntity(p, null);
            target = null;
        }

        if (target != null && target.m_6084_()) {
            double cnt = p.getPersistentData().m_128459_("cnt_target");
            if (cnt > 6) {
                AIUtils.addDouble(p, "cnt_x", 1);
                if (AIUtils.getDouble(p, "cnt_x") > 10 && AIUtils.getDouble(p, "skill") == 0) {
                    // cnt_x goes back to 0 at each decision, so the next one comes 11 fighting
                    // ticks later.
                    AIUtils.setDouble(p, "cnt_x", 0.0);

                    // The weapon counters are saved and written back around ResetCounterProcedure,
                    // so the reset leaves them unchanged.
                    double weaponMain = p.getPersistentData().m_128459_("cnt_weapon_main");
                    double weaponOff = p.getPersistentData().m_128459_("cnt_weapon_off");
                    ResetCounterProcedure.execute(p);
                    p.getPersistentData().m_128347_("cnt_weapon_main", weaponMain);
                    p.getPersistentData().m_128347_("cnt_weapon_off", weaponOff);

                    boolean ForceDomainExpansion = p.getPersistentData().m_128471_("ForceDomainExpansion");
                    boolean confilmDomain = LogicConfilmDomainProcedure.execute(lvl, p.m_20185_(), p.m_20186_(), p.m_20189_(), p);

                    double action = 0.0;
                    double cooldown = 0.0;

                    // ForceDomainExpansion is used and cleared only when the domain check returns
                    // false, which gives skill 2420 with a cooldown of 20.
                    if (ForceDomainExpansion && !confilmDomain) {
                        p.getPersistentData().m_128379_("ForceDomainExpansion", false);
                        action = 20;
                        cooldown = 20;
                    }

                    if (action > 0) {
                        AIUtils.setSkill(p, 2400 + action);
                        AIUtils.applyCursedTechnique(p);
                        AIUtils.applyCooldown(p, (int) cooldown);
                        // UseCursedTechnique is cleared so it does not also force a pick on the
                        // next decision.
                        p.getPersistentData().m_128379_("UseCursedTechnique", false);
                        return;
                    }

                    action = 0.0;
                    cooldown = 40;

                    double distance = GetDistanceProcedure.execute(p);
                    if (LogicStartProcedure.execute(p)) {
                        // The random pick runs 70% of the time, or always while UseCursedTechnique
                        // is set.
                        if (Math.random() > 0.3 || p.getPersistentData().m_128471_("UseCursedTechnique")) {
                            for (int i = 0; i < 256; i++) {
                                // rnd ranges from 4 to 20, and the end values come up half as
                                // often as the rest. For example, 0.03 rounds 0.48 to 0 and gives
                                // the rejected 4, while 0.97 rounds 15.52 to 16 and gives 20.
                                double rnd = 4 + Math.round(Math.random() * 16);
                                if (rnd == 20) {
                                    // The domain also needs a confirmed check, no BRAIN_DAMAGE and
                                    // a further 10% roll, and has a cooldown of 200.
                                    if (confilmDomain && !p.m_21023_(JujutsucraftModMobEffects.BRAIN_DAMAGE.get()) && Math.random() < 0.1) {
                                        action = 20;
                                        cooldown = 200;
                                    } else continue;
                                } else if (rnd == 5) {
                                    action = 5;
                                    cooldown = 25;
                                } else if (rnd == 6) {
                                    action = 6;
                                    cooldown = 60;
                                } else if (rnd == 8) {
                                    // Skill 8 is only accepted at a distance of 5 or more.
                                    if (distance >= 5) {
                                        action = 8;
                                        cooldown = 125;
                                    } else continue;
                                } else if (rnd == 9) {
                                    action = 9;
                                    cooldown = 150;
                                } else continue;
                                break;
                            }
                        }
                    }

                    if (action > 0) {
                        // Action 9, for example, stores 2409 with a cooldown of 150.
                        AIUtils.setSkill(p, 2400 + action);
                        AIUtils.applyCursedTechnique(p);
                        AIUtils.applyCooldown(p, (int) cooldown);
                    } else {
                        // When no pick is made, TriggerJujutsuAttack is set instead.
                        p.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                    }

                    p.getPersistentData().m_128379_("UseCursedTechnique", false); // Don't use technique next time
                }
            }
        } else {
            // Runs whenever the target is null, fails m_6084_, or was cleared above.
            aiCtx.resetActionTimer(); // No target - reset action timer
        }
    }
}
