// Stand-in for the technique library's SLCalamity (not served here): natural spawning is not simulated, so it allows none.
package net.api.ai;

import net.minecraft.world.level.LevelAccessor;

public class SLCalamity {
    public static boolean execute(LevelAccessor world) {
        return false;
    }
}
