// Stand-in for Lodestone's TrailPoint (not served here): a trail position and how many ticks it has existed.
package team.lodestar.lodestone.systems.rendering.trail;

import net.minecraft.world.phys.Vec3;

public class TrailPoint {
    private int timeActive;

    /**
     * The position is dropped here; Lodestone's TrailPoint keeps it.
     */
    public TrailPoint(Vec3 position, int timeActive) {
        this.timeActive = timeActive;
    }

    public TrailPoint(Vec3 position) {
        this(position, 0);
    }

    public int getTimeActive() {
        return timeActive;
    }

    public void tick() {
        timeActive++;
    }
}
