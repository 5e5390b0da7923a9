// Stand-in for Lodestone's ExtrudingSparkBehaviorComponent (not served here): a spark stretched from its spawn point along its motion.
package team.lodestar.lodestone.systems.particle.world.behaviors.components;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;

public class ExtrudingSparkBehaviorComponent extends SparkBehaviorComponent {
    public ExtrudingSparkBehaviorComponent(GenericParticleData lengthData) {
        super(lengthData);
    }
}
