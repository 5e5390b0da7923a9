// Stand-in for JujutsuCraft's GetEntityAnimationProcedure (not served here): the animation an entity plays.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class GetEntityAnimationProcedure {
    /** The stand-in's animation procedures keep no animation, so there is none to name. */
    public static String execute(Entity entity) {
        return "";
    }
}
