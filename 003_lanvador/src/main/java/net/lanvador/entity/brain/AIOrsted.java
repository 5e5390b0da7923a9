/*
 * Runs Orsted's combat logic as a SmartBrainLib behaviour. The behaviour has no memory
 * requirements, never times out and always reports that it should keep running, so tick fires on
 * every brain update. Each tick calls MobSystem.tickMob, refreshes four self effects, drops an
 * allied target, and then advances counters stored in the entity's persistent data. Combat uses
 * cnt_target, which this code reads but does not write, to gate cnt_x. Idle ticks advance
 * cnt_rest. The skill key and the TriggerJujutsuAttack flag are shared with other code.
 */
package net.lanvador.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.lanvador.entity.mob.OrstedEntity;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.util.MathUtils;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.level.Level;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIOrsted<E extends OrstedEntity> extends ExtendedBehaviour<E> {

    public AIOrsted() {
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) { return true; }

    @Override
    protected void tick(E entity) {
        // Dead entities are skipped before the server-level cast and any counter changes.
        if (!entity.m_6084_()) return;

        // The cast assumes the behaviour only ticks on the server, where the damage sources and
        // explosion calls below are made.
        ServerLevel world = (ServerLevel) entity.m_9236_();

        MobSystem.tickMob(entity);

        // All four effects are reapplied on every tick with a 40-tick duration, so they stay up
        // while the behaviour keeps running.
        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3);
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, 24);
        AIUtils.addEffect(entity, MobEffects.f_19596_, 40, 3);
        AIUtils.addEffect(entity, MobEffects.f_19605_, 40, 2);

        LivingEntity target = BrainUtils.getTargetOfEntity(entity);

        // A target that m_7307_ reports as allied is cleared from the brain, and the local copy is
        // nulled, so the tick falls through to the idle branch.
        if (target != null && entity.m_7307_(target)) {
            BrainUtils.setTargetOfEntity(entity, null);
            target = null;
        }

        if (target != null && target.m_6084_()) {

            double distance = MathUtils.getDistanceToTarget(entity);

            double cntTarget = entity.getPersistentData().m_128459_("cnt_target");

            // Combat counting only starts once cnt_target is above 6. Every combat tick then
            // zeroes cnt_rest.
            if (cntTarget > 6) {

                AIUtils.addDouble(entity, "cnt_x", 1);

                entity.getPersistentData().m_128347_("cnt_rest", 0);

                // cnt_x goes up by 1 per tick from 0, so the first action comes on the 9th tick.
                // If skill is non-zero, cnt_x keeps climbing and the action fires on the first
                // tick that skill is 0 again.
                if (AIUtils.getDouble(entity, "cnt_x") > 8 && AIUtils.getDouble(entity, "skill") == 0) {

                    AIUtils.setDouble(entity, "cnt_x", 0);

                    ResetCounterProcedure.execute(entity);

                    // While the combat cooldown effect is active, the melee and teleport choices
                    // are skipped and only the jujutsu trigger flag is raised.
                    if (AIUtils.hasEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get())) {
                        entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                        return;
                    }

                    // Within 5 blocks the target is slowed for 60 ticks and takes 40 mob-attack
                    // damage. The explosion has radius 0 and interaction NONE, so it is purely
                    // visual and breaks no blocks.
                    if (distance < 5) {

                        AIUtils.addEffect(target, MobEffects.f_19597_, 60, 3);

                        // close-range hit with a harmless explosion effect
                        target.m_6469_(
                                world.m_269111_().m_269333_(entity),
                                40
                        );

                        // The explosion call is made after the damage, at the target's position.
                        world.m_254849_(
                                entity,
                                target.m_20185_(),
                                target.m_20186_(),
                                target.m_20189_(),
                                0,
                                Level.ExplosionInteraction.NONE
                        );

                        AIUtils.addEffect(entity, MobEffects.f_19609_, 10, 0);

                    } else if (distance >= 12 && Math.random() < 0.4) {

                        // teleport up to the target, offset against the look direction
                        entity.m_6021_(
                                target.m_20185_() - entity.m_20154_().f_82479_ * 2,
                                target.m_20186_(),
                                target.m_20189_() - entity.m_20154_().f_82481_ * 2
                        );

                        // Marks the entity so its new position is sent to clients after the
                        // teleport. The teleport point lies 2 blocks back from the target along
                        // Orsted's own horizontal look direction; with 40% odds at 12 or more
                        // blocks, this usually lands Orsted on the near side of the target.
                        entity.f_19864_ = true;

                    } else {
                        // This covers distances from 5 up to 12, and far targets whose 40%
                        // teleport roll failed.
                        entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                    }
                }
            }

        } else {

            // With no live target, cnt_x is zeroed so the next fight starts the 9-tick count from
            // scratch.
            AIUtils.setDouble(entity, "cnt_x", 0);

            entity.getPersistentData().m_128347_(
                    "cnt_rest",
                    entity.getPersistentData().m_128459_("cnt_rest") + 1
            );

            // cnt_rest reaches 121 after 121 idle ticks. At that point it returns to 0 and
            // ResetCounterProcedure runs once.
            if (entity.getPersistentData().m_128459_("cnt_rest") > 120) {
                entity.getPersistentData().m_128347_("cnt_rest", 0);
                ResetCounterProcedure.execute(entity);
            }
        }
    }
}
