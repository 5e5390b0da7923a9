// Stand-in for SmartBrainLib's SetRandomHoverTarget (not served here): a random point within 10 blocks, up to 3 above or below.
package net.tslat.smartbrainlib.api.core.behaviour.custom.path;

import net.minecraft.world.entity.LivingEntity;

public class SetRandomHoverTarget<E extends LivingEntity> extends SetRandomWalkTarget<E> {
    @Override
    public SetRandomHoverTarget<E> speedModifier(float speed) {
        this.speed = speed;
        return this;
    }

    @Override
    protected double verticalOffset() { return Math.random() * 6 - 3; }
}
