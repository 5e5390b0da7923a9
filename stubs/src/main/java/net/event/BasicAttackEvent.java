// Stand-in for the technique library's BasicAttackEvent (not served here): a living entity's basic attack; cancelable.
package net.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class BasicAttackEvent extends LivingEvent {
    private final int attackType;

    /** attackType: 0 weak, 1 strong, 2 continuous. */
    public BasicAttackEvent(LivingEntity attacker, int attackType) {
        super(attacker);
        this.attackType = attackType;
    }

    public int getAttackType() { return attackType; }
}
