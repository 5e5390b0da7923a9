// Stand-in for JujutsuCraft's KeyReverseCursedTechniqueOnKeyReleasedProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class KeyReverseCursedTechniqueOnKeyReleasedProcedure {
    public static void execute(Entity entity) {
    }
}
