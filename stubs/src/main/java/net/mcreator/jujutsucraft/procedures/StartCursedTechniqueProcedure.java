// Stand-in for JujutsuCraft's StartCursedTechniqueProcedure (not served here): the skill key starts the player's selected skill.
package net.mcreator.jujutsucraft.procedures;

import net.api.JJCLibraryAPI;
import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class StartCursedTechniqueProcedure {
    /**
     * On the server, a player running no skill who may start one (LogicStartProcedure) casts the skill it selected: its
     * technique (the second one while SecondTechnique is set) x 100 + PlayerSelectCurseTechnique, unless the library
     * refuses the cast (JJCLibraryAPI.payForCast, which pays the cost); the skill runs under the cursed technique effect.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof Player player) || world.m_5776_() || AIUtils.getDouble(player, "skill") != 0 || !LogicStartProcedure.execute(player)) return;
        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        double skill = (vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique) * 100 + vars.PlayerSelectCurseTechnique;
        if (skill == 0 || !JJCLibraryAPI.payForCast(player, skill)) return;
        ResetCounterProcedure.execute(player);
        AIUtils.setSkill(player, skill);
        AIUtils.applyCursedTechnique(player);
    }
}
