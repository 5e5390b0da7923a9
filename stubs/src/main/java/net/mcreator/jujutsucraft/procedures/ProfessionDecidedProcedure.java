// Stand-in for JujutsuCraft's ProfessionDecidedProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class ProfessionDecidedProcedure {
    public static void execute(Entity entity) {
    }
}
