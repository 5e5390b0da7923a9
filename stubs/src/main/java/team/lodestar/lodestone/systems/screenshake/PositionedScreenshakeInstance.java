// Stand-in for Lodestone's PositionedScreenshakeInstance (not served here): a screenshake felt around a point, fading out to a distance.
package team.lodestar.lodestone.systems.screenshake;

import net.minecraft.world.phys.Vec3;

public class PositionedScreenshakeInstance extends ScreenshakeInstance {
    public final Vec3 position;
    public final float falloffDistance, maxDistance;

    public PositionedScreenshakeInstance(int duration, Vec3 position, float falloffDistance, float maxDistance) {
        super(duration);
        this.position = position;
        this.falloffDistance = falloffDistance;
        this.maxDistance = maxDistance;
    }
}
