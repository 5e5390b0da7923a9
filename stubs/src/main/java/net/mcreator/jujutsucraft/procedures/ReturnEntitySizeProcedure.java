// Stand-in for JujutsuCraft's ReturnEntitySizeProcedure (not served here): an entity's size.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class ReturnEntitySizeProcedure {
    /** The entity's SIZE attribute, 1 for an entity without one. */
    public static double execute(Entity entity) {
        if (entity instanceof LivingEntity living && living.m_21204_().m_22171_(JujutsucraftModAttributes.SIZE.get()))
            return living.m_21133_(JujutsucraftModAttributes.SIZE.get());
        return 1;
    }
}
