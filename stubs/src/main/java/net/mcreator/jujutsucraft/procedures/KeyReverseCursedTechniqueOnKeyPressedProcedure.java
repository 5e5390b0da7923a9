// Stand-in for JujutsuCraft's KeyReverseCursedTechniqueOnKeyPressedProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class KeyReverseCursedTechniqueOnKeyPressedProcedure {
    public static void execute(Entity entity) {
    }
}
