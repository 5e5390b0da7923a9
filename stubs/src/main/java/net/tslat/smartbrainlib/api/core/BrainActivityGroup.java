// Stand-in for SmartBrainLib's BrainActivityGroup (not served here): the behaviours of one activity (core, idle or fight).
package net.tslat.smartbrainlib.api.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;

public class BrainActivityGroup<T extends LivingEntity> {
    private final List<Behavior<?>> behaviours = new ArrayList<>();

    /**
     * All three factories build the same plain list here; SmartBrainLib's also tags each group
     * with its activity and a priority.
     */
    public static <T extends LivingEntity> BrainActivityGroup<T> coreTasks(Behavior<?>... behaviours) { return new BrainActivityGroup<T>().behaviours(behaviours); }

    public static <T extends LivingEntity> BrainActivityGroup<T> idleTasks(Behavior<?>... behaviours) { return new BrainActivityGroup<T>().behaviours(behaviours); }

    public static <T extends LivingEntity> BrainActivityGroup<T> fightTasks(Behavior<?>... behaviours) { return new BrainActivityGroup<T>().behaviours(behaviours); }

    public BrainActivityGroup<T> behaviours(Behavior<?>... behaviours) {
        this.behaviours.addAll(Arrays.asList(behaviours));
        return this;
    }

    public List<Behavior<?>> getBehaviours() { return behaviours; }
}
