// Stand-in for Lodestone's LodestoneBehaviorComponent (not served here): how a world particle is oriented.
package team.lodestar.lodestone.systems.particle.world.behaviors.components;

public interface LodestoneBehaviorComponent {
}
