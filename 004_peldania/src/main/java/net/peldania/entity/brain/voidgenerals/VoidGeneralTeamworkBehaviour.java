package net.peldania.entity.brain.voidgenerals;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.voidgenerals.BaseVoidGeneralEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.player.Player;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

/**
 * Teamworking behaviour for Void generals. Each tick it scans nearby generals and
 * redirects any that are targeting a different entity, so the whole squad focuses the same foe.
 */
public class VoidGeneralTeamworkBehaviour<E extends BaseVoidGeneralEntity> extends ExtendedBehaviour<E> {

    /**
     * Never times out, always starts and always keeps running, so the squad is re-synced every
     * tick.
     */
    public VoidGeneralTeamworkBehaviour() {
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return java.util.List.of();
    }

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        return true;
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return true;
    }

    @Override
    protected void tick(E entity) {
        // Targets are only changed on the server side.
        if (entity.m_9236_().m_5776_()) return;

        // Only living generals other than this one within 48 blocks count toward the squad.
        List<BaseVoidGeneralEntity> nearbyGenerals = entity.m_9236_().m_6443_(
                BaseVoidGeneralEntity.class,
                entity.m_20191_().m_82400_(48),
                e -> e != entity && e.m_6084_()
        );

        int teamSize = nearbyGenerals.size() + 1;
        // teamSize is at least 1, so only the upper bound matters: with more than four nearby
        // generals nobody is redirected.
        if (teamSize < 1 || teamSize > 5) return;

        // Find the highest-priority shared target among this entity and nearby generals.
        // Priority: players, then entities with a JujutsuGrade, then anything else.
        LivingEntity bestTarget = null;
        LivingEntity selfTarget = BrainUtils.getTargetOfEntity(entity);
        if (selfTarget != null && selfTarget.m_6084_()) {
            bestTarget = selfTarget;
        }

        for (BaseVoidGeneralEntity general : nearbyGenerals) {
            LivingEntity genTarget = BrainUtils.getTargetOfEntity(general);
            if (genTarget != null && genTarget.m_6084_()) {
                // A later general's target replaces the current pick if it is a player and the
                // pick is not, or has a JujutsuGrade and the pick does not, unless that would swap
                // a player pick for a non-player. Ties keep the earlier pick, with this entity's own
                // target first.
                if (bestTarget == null
                        || (genTarget instanceof Player && !(bestTarget instanceof Player))
                        || ((genTarget instanceof Player || !(bestTarget instanceof Player))
                            && genTarget.getPersistentData().m_128441_("JujutsuGrade") && !bestTarget.getPersistentData().m_128441_("JujutsuGrade"))) {
                    bestTarget = genTarget;
                }
            }
        }

        // When nobody has a living target, existing targets are left unchanged.
        if (bestTarget == null) return;

        // Assign this entity to the shared target
        if (selfTarget != bestTarget) {
            BrainUtils.setTargetOfEntity(entity, bestTarget);
        }

        // Redirect nearby generals that are off target
        for (BaseVoidGeneralEntity general : nearbyGenerals) {
            // Every nearby general is forced onto the shared target, even one with no target.
            if (BrainUtils.getTargetOfEntity(general) != bestTarget) {
                BrainUtils.setTargetOfEntity(general, bestTarget);
            }
        }
    }
}
