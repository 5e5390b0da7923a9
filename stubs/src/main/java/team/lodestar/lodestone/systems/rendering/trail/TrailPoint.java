// Stand-in for Lodestone's TrailPoint (not served here): a trail position and how many ticks it has existed.
package team.lodestar.lodestone.systems.rendering.trail;

import net.minecraft.world.phys.Vec3;

public class TrailPoint {
    private final Vec3 position;
    private int timeActive;

    public TrailPoint(Vec3 position, int timeActive) {
        this.position = position;
        this.timeActive = timeActive;
    }

    public TrailPoint(Vec3 position) {
        this(position, 0);
    }

    public Vec3 getPosition() {
        return position;
    }

    public int getTimeActive() {
        return timeActive;
    }

    public void tick() {
        timeActive++;
    }
}
