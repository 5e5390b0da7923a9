// Stand-in for JujutsuCraft's PlayAnimationEntity2Procedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class PlayAnimationEntity2Procedure {
    public static void execute(Entity entity, String animation) {
    }
}
