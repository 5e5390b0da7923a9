// Stand-in for JujutsuCraft's LogicJustGuardProcedure (not served here): no guard timing is kept here, so never a just guard.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class LogicJustGuardProcedure {
    public static boolean execute(Entity entity) {
        return false;
    }
}
