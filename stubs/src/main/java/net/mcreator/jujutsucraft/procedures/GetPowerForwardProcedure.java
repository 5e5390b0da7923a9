// Stand-in for JujutsuCraft's GetPowerForwardProcedure (not served here): stores the unit direction from an entity to a point.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class GetPowerForwardProcedure {
    /** Writes "x_power", "y_power", "z_power": the direction from the entity to (x, y, z), length 1 (0 when it is there). */
    public static void execute(double x, double y, double z, Entity entity) {
        if (entity == null) return;
        Vec3 dir = new Vec3(x - entity.m_20185_(), y - entity.m_20186_(), z - entity.m_20189_());
        double len = dir.m_82553_();
        CompoundTag data = entity.getPersistentData();
        data.m_128347_("x_power", len == 0 ? 0 : dir.f_82479_ / len);
        data.m_128347_("y_power", len == 0 ? 0 : dir.f_82480_ / len);
        data.m_128347_("z_power", len == 0 ? 0 : dir.f_82481_ / len);
    }
}
