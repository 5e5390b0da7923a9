// Stand-in for JujutsuCraft's SizeByNBTProcedure (not served here): an entity's "size" from its persistent data.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class SizeByNBTProcedure {
    public static double execute(Entity entity) {
        return entity == null ? 0 : entity.getPersistentData().m_128459_("size");
    }
}
