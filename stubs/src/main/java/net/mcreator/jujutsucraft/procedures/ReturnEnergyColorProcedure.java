// Stand-in for JujutsuCraft's ReturnEnergyColorProcedure (not served here): no energy colour is known here (0).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class ReturnEnergyColorProcedure {
    public static double execute(Entity entity) {
        return 0;
    }
}
