// Stand-in for JujutsuCraft's SpawnLevel5Procedure (not served here): natural spawning is not simulated, so it allows none.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;

public class SpawnLevel5Procedure {
    public static boolean execute(LevelAccessor world) {
        return false;
    }
}
