// Stand-in for JujutsuCraft's DeathPaintingBloodOnEffectActiveTickProcedure (not served here): death_painting_blood's active tick; does nothing of its own here (a part's mixin adds to it).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class DeathPaintingBloodOnEffectActiveTickProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
    }
}
