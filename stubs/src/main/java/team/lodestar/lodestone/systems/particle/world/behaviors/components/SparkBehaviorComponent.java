// Stand-in for Lodestone's SparkBehaviorComponent (not served here): particle stretched along its motion.
package team.lodestar.lodestone.systems.particle.world.behaviors.components;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;

public class SparkBehaviorComponent implements LodestoneBehaviorComponent {
    public final GenericParticleData lengthData;

    public SparkBehaviorComponent(GenericParticleData lengthData) {
        this.lengthData = lengthData;
    }
}
