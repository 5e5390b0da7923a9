// Stand-in for the technique library's JujutsuAttackBehaviour (not served here): the mob's melee hit on its target, when an AI asks for one with "TriggerJujutsuAttack" or, while no skill runs, every 20 ticks the target is in reach.
package net.api.ai.behaviour;

import net.api.ai.AIUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.custom.attack.AnimatableMeleeAttack;
import net.tslat.smartbrainlib.util.BrainUtils;

public class JujutsuAttackBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    private ServerLevel level;
    private long nextAttackTime;

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        this.level = level;
        if (entity.getPersistentData().m_128471_("TriggerJujutsuAttack")) return true;
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        return target != null && target.m_6084_() && AIUtils.getDouble(entity, "skill") == 0 && level.m_46467_() >= nextAttackTime
                && AnimatableMeleeAttack.inReach(entity, target);
    }

    /** The request is used up; the hit lands only on a live target in reach. */
    @Override
    protected void start(E entity) {
        entity.getPersistentData().m_128379_("TriggerJujutsuAttack", false);
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        if (target != null && target.m_6084_() && AnimatableMeleeAttack.inReach(entity, target)) {
            AnimatableMeleeAttack.hit(entity, target);
            nextAttackTime = level.m_46467_() + 20;
        }
    }
}
