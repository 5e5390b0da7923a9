// Stand-in for SmartBrainLib's SetWalkTargetToAttackTarget (not served here): walks toward the attack target until close enough.
package net.tslat.smartbrainlib.api.core.behaviour.custom.path;

import java.util.function.BiFunction;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class SetWalkTargetToAttackTarget<E extends LivingEntity> extends ExtendedBehaviour<E> {
    private BiFunction<E, LivingEntity, Float> speed = (owner, target) -> 1f;
    private BiFunction<E, LivingEntity, Integer> closeEnough = (owner, target) -> 0;

    public SetWalkTargetToAttackTarget<E> speedMod(float speed) { return speedMod((owner, target) -> speed); }

    public SetWalkTargetToAttackTarget<E> speedMod(BiFunction<E, LivingEntity, Float> speed) {
        this.speed = speed;
        return this;
    }

    public SetWalkTargetToAttackTarget<E> closeEnoughDist(BiFunction<E, LivingEntity, Integer> distance) {
        this.closeEnough = distance;
        return this;
    }

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) { return SmartBrain.of(entity) != null && BrainUtils.getTargetOfEntity(entity) != null; }

    @Override
    protected void start(E entity) {
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        int close = closeEnough.apply(entity, target);
        // This stub stores the target's position as a fixed point and sets no look target;
        // SmartBrainLib's version also sets the look target and has the walk target follow the
        // entity.
        if (Math.sqrt(entity.m_20280_(target)) <= close) BrainUtils.clearMemory(entity, MemoryModuleType.f_26370_);
        else SmartBrain.of(entity).setMemory(MemoryModuleType.f_26370_, new SmartBrain.WalkTarget(target.m_20182_(), speed.apply(entity, target), close));
    }
}
