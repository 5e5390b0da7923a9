// Stand-in for JujutsuCraft's AttackSpeedProcedure (not served here): a quick strike at what stands in front.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AttackSpeedProcedure {
    /** Living entities it may attack within reach in front take 6 damage from it; the skill ends. */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        AttackOverheadProcedure.strike(world, entity, 6);
    }
}
