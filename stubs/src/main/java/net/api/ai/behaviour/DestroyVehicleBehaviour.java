// Stand-in for the technique library's DestroyVehicleBehaviour (not served here): breaks a non-living vehicle the mob was put in.
package net.api.ai.behaviour;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class DestroyVehicleBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) { return entity.m_20202_() != null && !(entity.m_20202_() instanceof LivingEntity); }

    @Override
    protected void start(E entity) { entity.m_20202_().m_146870_(); }
}
