// Stand-in for JujutsuCraft's DamageFixProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class DamageFixProcedure {
    public static void execute(Entity entity) {
    }
}
