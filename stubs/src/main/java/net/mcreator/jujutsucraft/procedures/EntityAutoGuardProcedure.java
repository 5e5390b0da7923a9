// Stand-in for JujutsuCraft's EntityAutoGuardProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class EntityAutoGuardProcedure {
    public static void execute(LevelAccessor world, Entity entity, Entity sourceentity) {
    }
}
