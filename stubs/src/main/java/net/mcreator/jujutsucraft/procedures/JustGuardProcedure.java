// Stand-in for JujutsuCraft's JustGuardProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class JustGuardProcedure {
    public static void execute(Entity entity) {
    }
}
