// Stand-in for JujutsuCraft's EntityDieProcedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class EntityDieProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, DamageSource damagesource, Entity entity) {
    }
}
