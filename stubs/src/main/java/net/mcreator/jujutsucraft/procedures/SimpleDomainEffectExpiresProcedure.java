// Stand-in for JujutsuCraft's SimpleDomainEffectExpiresProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class SimpleDomainEffectExpiresProcedure {
    public static void execute(Entity entity, double amplifier) {
    }
}
