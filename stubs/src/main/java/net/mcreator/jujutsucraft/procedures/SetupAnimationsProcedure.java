// Stand-in for JujutsuCraft's SetupAnimationsProcedure (not served here): does nothing here (no client animation is played).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.player.Player;

public class SetupAnimationsProcedure {
    public static void setAnimationClientside(Player player, String animation, boolean override) {
    }
}
