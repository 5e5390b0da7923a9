// Stand-in for Minecraft's WalkAnimationState (not served here): how far and how fast a living entity's legs have swung.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed, position;

    /** One tick of walking by the given horizontal distance. */
    public void update(float moved) {
        speed += (Math.min(moved * 4.0F, 1.0F) - speed) * 0.4F;
        position += speed;
    }

    public float m_267756_() { return position; }
    public float m_267731_() { return speed; }
}
