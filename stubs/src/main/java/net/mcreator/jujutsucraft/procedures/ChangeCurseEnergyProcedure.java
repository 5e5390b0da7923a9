// Stand-in for JujutsuCraft's ChangeCurseEnergyProcedure (not served here): adds to (or takes from) an entity's cursed energy.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ChangeCurseEnergyProcedure {
    /** Players keep cursed energy in their variables, mobs in "MobCursePower"; it never drops below 0 nor rises above the max. */
    public static void execute(Entity entity, double amount) {
        if (entity == null) return;
        if (entity instanceof Player) {
            entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                vars.PlayerCursePower = change(vars.PlayerCursePower, vars.PlayerCursePowerMAX, amount);
                vars.syncPlayerVariables(entity);
            });
        } else {
            CompoundTag data = entity.getPersistentData();
            data.m_128347_("MobCursePower", change(data.m_128459_("MobCursePower"), data.m_128459_("MobCursePowerMAX"), amount));
        }
    }

    private static double change(double value, double max, double amount) {
        double next = value + amount;
        if (amount > 0 && next > max) next = Math.max(value, max);
        return Math.max(0, next);
    }
}
