// Stand-in for Lodestone's TrailPointBuilder (not served here): points age each tick and drop after the trail length.
package team.lodestar.lodestone.systems.rendering.trail;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class TrailPointBuilder {
    private final List<TrailPoint> trailPoints = new ArrayList<>();
    public final int trailLength;

    protected TrailPointBuilder(int trailLength) {
        this.trailLength = trailLength;
    }

    public static TrailPointBuilder create(int trailLength) {
        return new TrailPointBuilder(trailLength);
    }

    public List<TrailPoint> getTrailPoints() {
        return trailPoints;
    }

    public TrailPointBuilder addTrailPoint(Vec3 point) {
        return addTrailPoint(new TrailPoint(point, 0));
    }

    public TrailPointBuilder addTrailPoint(TrailPoint point) {
        trailPoints.add(point);
        return this;
    }

    public TrailPointBuilder tickTrailPoints() {
        trailPoints.forEach(TrailPoint::tick);
        trailPoints.removeIf(p -> p.getTimeActive() > trailLength);
        return this;
    }
}
