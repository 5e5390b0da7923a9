// Stand-in for JujutsuCraft's EntityVectorProcedure (not served here): sets an entity's motion.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityVectorProcedure {
    public static void execute(Entity entity, double x, double y, double z) {
        if (entity != null) entity.m_20256_(new Vec3(x, y, z));
    }
}
