// Stand-in for JujutsuCraft's PlayerSetProfessionProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class PlayerSetProfessionProcedure {
    public static void execute(Entity entity) {
    }
}
