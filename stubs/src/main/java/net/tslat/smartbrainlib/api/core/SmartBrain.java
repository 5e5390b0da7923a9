// Stand-in for SmartBrainLib's SmartBrain (not served here): runs the owner's sensors and its core, idle and fight behaviours.
package net.tslat.smartbrainlib.api.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.SmartBrainOwner;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;

public class SmartBrain<E extends LivingEntity & SmartBrainOwner<E>> extends Brain<E> {
    /** Where to walk: a point, the speed factor, and how close counts as there. */
    public record WalkTarget(Vec3 pos, float speed, int closeEnough) {}

    private final List<ExtendedSensor<E>> sensors = new ArrayList<>();
    private final List<Behavior<?>> core, idle, fight;
    /** Filled by the sensors each tick. */
    public List<LivingEntity> nearbyLiving = List.of();
    public List<Player> nearbyPlayers = List.of();
    public List<Projectile> nearbyProjectiles = List.of();
    public LivingEntity nearestAttackable;

    @SuppressWarnings("unchecked")
    public SmartBrain(E owner) {
        for (ExtendedSensor<? extends E> sensor : owner.getSensors()) sensors.add((ExtendedSensor<E>) sensor);
        core = owner.getCoreTasks().getBehaviours();
        idle = owner.getIdleTasks().getBehaviours();
        fight = owner.getFightTasks().getBehaviours();
    }

    /** The entity's brain if it is a SmartBrain, else null. */
    public static SmartBrain<?> of(LivingEntity entity) { return entity.m_6274_() instanceof SmartBrain<?> b ? b : null; }

    /** One server tick: sensors, then the core behaviours, then fight (with an attack target) or idle (without). */
    public void tick(ServerLevel level, E entity) {
        for (ExtendedSensor<E> sensor : sensors) sensor.tick(level, entity, this);
        run(core, level, entity);
        boolean fighting = getMemory(MemoryModuleType.f_26372_).isPresent();
        stopAll(fighting ? idle : fight, entity);
        run(fighting ? fight : idle, level, entity);
    }

    @SuppressWarnings("unchecked")
    private void run(List<Behavior<?>> behaviours, ServerLevel level, E entity) {
        for (Behavior<?> b : behaviours)
            if (b instanceof ExtendedBehaviour<?> eb) ((ExtendedBehaviour<E>) eb).runTick(level, entity);
    }

    @SuppressWarnings("unchecked")
    private void stopAll(List<Behavior<?>> behaviours, E entity) {
        for (Behavior<?> b : behaviours)
            if (b instanceof ExtendedBehaviour<?> eb && eb.isRunning()) ((ExtendedBehaviour<E>) eb).doStop(entity);
    }
}
