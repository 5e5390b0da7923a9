// Stand-in for JujutsuCraft's WhenPlayerActiveTickInfinityProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class WhenPlayerActiveTickInfinityProcedure {
    public static void execute(Entity entity) {
    }
}
