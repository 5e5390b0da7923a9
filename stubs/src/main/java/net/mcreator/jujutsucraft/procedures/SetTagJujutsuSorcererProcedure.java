// Stand-in for JujutsuCraft's SetTagJujutsuSorcererProcedure (not served here): tags an entity as a jujutsu sorcerer.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SetTagJujutsuSorcererProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("JujutsuSorcerer", true);
        entity.getPersistentData().m_128379_("CursedSpirit", false);
    }
}
