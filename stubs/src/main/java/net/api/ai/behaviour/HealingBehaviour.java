// Stand-in for the technique library's HealingBehaviour (not served here): below half health the mob heals 0.5 a tick.
package net.api.ai.behaviour;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class HealingBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) { return entity.m_6084_() && entity.m_21223_() < entity.m_21233_() / 2; }

    @Override
    protected void start(E entity) { entity.m_5634_(0.5f); }
}
