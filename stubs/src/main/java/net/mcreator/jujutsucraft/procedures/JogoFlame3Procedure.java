// Stand-in for JujutsuCraft's JogoFlame3Procedure (not served here): a skill of JujutsuCraft's own; it ends at once here (its effect is not served).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class JogoFlame3Procedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity != null) entity.getPersistentData().m_128347_("skill", 0);
    }
}
