// Stand-in for Lodestone's DirectionalBehaviorComponent (not served here): particle faces a fixed direction.
package team.lodestar.lodestone.systems.particle.world.behaviors.components;

import net.minecraft.world.phys.Vec3;

public class DirectionalBehaviorComponent implements LodestoneBehaviorComponent {
    public final Vec3 direction;

    public DirectionalBehaviorComponent(Vec3 direction) {
        this.direction = direction;
    }
}
