// Stand-in for JujutsuCraft's AnimationResetProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class AnimationResetProcedure {
    public static void execute(Entity entity) {
    }
}
