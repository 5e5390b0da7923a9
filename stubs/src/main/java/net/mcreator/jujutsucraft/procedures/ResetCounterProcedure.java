// Stand-in for JujutsuCraft's ResetCounterProcedure (not served here): sets an entity's skill counters back to 0.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class ResetCounterProcedure {
    /** Clears the counters "cnt1" to "cnt10" that skills count their ticks and charge with. */
    public static void execute(Entity entity) {
        if (entity == null) return;
        for (int i = 1; i <= 10; i++) entity.getPersistentData().m_128473_("cnt" + i);
    }
}
