// Stand-in for the technique library's WeaponSkillAPI (not served here): held-item skills that charge while the use key is held.
package net.api.weapon;

import net.api.JJCLibraryAPI;
import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class WeaponSkillAPI {
    /**
     * Starts the skill unless one already runs, a cast blocker forbids it, or a player lacks the cursed energy;
     * on the server it pays the cost, sets the skill, holds its key ("PRESS_Z") and puts on the cursed technique effect the
     * skill runs under.
     */
    public static boolean startWeaponSkill(Level world, Entity entity, ItemStack stack, double skill, double cost) {
        if (AIUtils.getDouble(entity, "skill") != 0 || JJCLibraryAPI.isCastBlocked(entity)) return false;
        if (entity instanceof Player player) {
            JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars == null || vars.PlayerCursePower < cost) return false;
        }
        if (!world.m_5776_()) {
            ChangeCurseEnergyProcedure.execute(entity, -cost);
            ResetCounterProcedure.execute(entity);
            AIUtils.setSkill(entity, skill);
            AIUtils.setBoolean(entity, "PRESS_Z", true);
            AIUtils.applyCursedTechnique(entity);
        }
        return true;
    }

    /** The same for an item that names its own skill (IWeaponCursedTechnique); false for any other item. */
    public static boolean startWeaponSkill(Level world, Entity entity, ItemStack stack, double cost) {
        return stack.m_41720_() instanceof IWeaponCursedTechnique weapon && startWeaponSkill(world, entity, stack, weapon.getWeaponSkillId(), cost);
    }

    /** Letting go releases the held key, so the skill fires. */
    public static void releaseWeaponSkill(Level world, Entity entity, ItemStack stack) {
        if (!world.m_5776_()) AIUtils.setBoolean(entity, "PRESS_Z", false);
    }
}
