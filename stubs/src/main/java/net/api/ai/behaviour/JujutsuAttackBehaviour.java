// Stand-in for the technique library's JujutsuAttackBehaviour (not served here): makes the melee hit an AI asked for with "TriggerJujutsuAttack".
package net.api.ai.behaviour;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.custom.attack.AnimatableMeleeAttack;
import net.tslat.smartbrainlib.util.BrainUtils;

public class JujutsuAttackBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) { return entity.getPersistentData().m_128471_("TriggerJujutsuAttack"); }

    /** The request is used up; the hit lands only on a live target in reach. */
    @Override
    protected void start(E entity) {
        entity.getPersistentData().m_128379_("TriggerJujutsuAttack", false);
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        if (target != null && target.m_6084_() && AnimatableMeleeAttack.inReach(entity, target)) AnimatableMeleeAttack.hit(entity, target);
    }
}
