// Stand-in for the technique library's UseCursedWeaponBehaviour (not served here): a mob uses the weapon it holds on its target, as the weapon's registered MobWeaponBehavior says.
package net.api.ai.behaviour;

import net.api.ai.AIUtils;
import net.api.weapon.IMobWeaponBehavior;
import net.api.weapon.MobWeaponBehaviorRegistry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class UseCursedWeaponBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    private static final String[] COUNTERS = {"cnt_weapon_main", "cnt_weapon_off"};
    private ServerLevel level;
    private int hand;

    /** Each brain tick, the ticks left before each hand's weapon may be used again ("cnt_weapon_main", "cnt_weapon_off") count down. */
    @Override
    public void runTick(ServerLevel level, E entity) {
        for (String counter : COUNTERS)
            if (AIUtils.getDouble(entity, counter) > 0) AIUtils.addDouble(entity, counter, -1);
        super.runTick(level, entity);
    }

    /** A live target within the max distance of the behaviour registered for a held item (main hand first) whose hand is ready. */
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        this.level = level;
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        if (target == null || !target.m_6084_()) return false;
        for (hand = 0; hand < 2; hand++) {
            ItemStack stack = held(entity);
            IMobWeaponBehavior behavior = MobWeaponBehaviorRegistry.get(stack.m_41720_());
            if (behavior != null && AIUtils.getDouble(entity, COUNTERS[hand]) <= 0 && entity.m_20270_(target) <= behavior.getMaxDistance(entity, stack))
                return true;
        }
        return false;
    }

    /** Uses the weapon; the ticks it answers are that hand's wait before the next use. */
    @Override
    protected void start(E entity) {
        ItemStack stack = held(entity);
        AIUtils.setDouble(entity, COUNTERS[hand], MobWeaponBehaviorRegistry.get(stack.m_41720_()).execute(level, entity, stack));
    }

    private ItemStack held(E entity) { return hand == 0 ? entity.m_21205_() : entity.m_21206_(); }
}
