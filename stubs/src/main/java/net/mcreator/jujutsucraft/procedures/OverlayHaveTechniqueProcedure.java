// Stand-in for JujutsuCraft's OverlayHaveTechniqueProcedure (not served here): whether a player has a cursed technique.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;

public class OverlayHaveTechniqueProcedure {
    public static boolean execute(Entity entity) {
        if (entity == null) return false;
        JujutsucraftModVariables.PlayerVariables vars = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        return vars != null && vars.PlayerCurseTechnique != 0;
    }
}
