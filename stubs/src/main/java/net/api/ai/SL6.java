// Stand-in for the technique library's SL6 (not served here): natural spawning is not simulated, so it allows none.
package net.api.ai;

import net.minecraft.world.level.LevelAccessor;

public class SL6 {
    public static boolean execute(LevelAccessor world) {
        return false;
    }
}
