// Stand-in for Lodestone's ScreenParticleHolder (not served here): keeps the screen particles spawned into it.
package team.lodestar.lodestone.systems.particle.screen;

import java.util.ArrayList;
import java.util.List;

public class ScreenParticleHolder {
    public final List<ScreenParticleOptions> particles = new ArrayList<>();
}
