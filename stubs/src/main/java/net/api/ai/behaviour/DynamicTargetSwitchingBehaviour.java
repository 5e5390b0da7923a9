// Stand-in for the technique library's DynamicTargetSwitchingBehaviour (not served here): turns on whoever last hurt the mob.
package net.api.ai.behaviour;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class DynamicTargetSwitchingBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        LivingEntity attacker = BrainUtils.getMemory(entity, MemoryModuleType.f_26382_);
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        return target != null && attacker != null && attacker != target && attacker != entity && attacker.m_6084_();
    }

    @Override
    protected void start(E entity) { BrainUtils.setTargetOfEntity(entity, BrainUtils.getMemory(entity, MemoryModuleType.f_26382_)); }
}
