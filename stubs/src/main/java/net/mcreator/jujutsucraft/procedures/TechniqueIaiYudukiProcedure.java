// Stand-in for JujutsuCraft's TechniqueIaiYudukiProcedure (not served here): only records the shadow style level it decides on.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class TechniqueIaiYudukiProcedure {
    /** The local "level_newShadowStyle" is what this part's mixin rewrites; it is kept under the same key. */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        double level_newShadowStyle = entity.getPersistentData().m_128459_("level_newShadowStyle");
        entity.getPersistentData().m_128347_("level_newShadowStyle", level_newShadowStyle);
    }
}
