// Stand-in for SmartBrainLib's InvalidateAttackTarget (not served here): forgets an attack target that is dead, gone or not attackable.
package net.tslat.smartbrainlib.api.core.behaviour.custom.target;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class InvalidateAttackTarget<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        return target != null && (!target.m_6084_() || target.m_9236_() != level
                || (target instanceof Player p && (p.m_7500_() || p.m_5833_())));
    }

    @Override
    protected void start(E entity) { BrainUtils.clearMemory(entity, MemoryModuleType.f_26372_); }
}
