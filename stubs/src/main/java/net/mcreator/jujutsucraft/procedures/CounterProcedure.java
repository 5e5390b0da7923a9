// Stand-in for JujutsuCraft's CounterProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class CounterProcedure {
    public static void execute(Entity counter_entity) {
    }
}
