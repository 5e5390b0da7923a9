/*
 * Accepts a level and an entity in execute and performs no action with either.
 */
package net.fensazo.technique.universal;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AIStand {
    public static void execute(LevelAccessor world, Entity entity) {
    }
}
