// Stand-in for JujutsuCraft's SetTagCursedSpritCurseUsersProcedure (not served here): tags an entity as a curse user, on the cursed spirits' side.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SetTagCursedSpritCurseUsersProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128379_("CurseUser", true);
        entity.getPersistentData().m_128379_("JujutsuSorcerer", false);
    }
}
