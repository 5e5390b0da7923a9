// Stand-in for JujutsuCraft's KeySimpleDomainOnKeyReleasedProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class KeySimpleDomainOnKeyReleasedProcedure {
    public static void execute(Entity entity) {
    }
}
