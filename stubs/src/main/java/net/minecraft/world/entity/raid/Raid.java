// Stand-in for Minecraft's Raid (not served here): a village raid.
package net.minecraft.world.entity.raid;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class Raid {
    /** The level and the village centre the raid is at. */
    private final ServerLevel f_37675_;
    private BlockPos f_37674_;
    private int ticksActive;

    public Raid(ServerLevel level, BlockPos center) {
        this.f_37675_ = level;
        this.f_37674_ = center;
    }

    /** One tick of the raid (the stand-in's raids spawn no waves): it counts how long it has run. */
    public void tick() { ticksActive++; }
}
