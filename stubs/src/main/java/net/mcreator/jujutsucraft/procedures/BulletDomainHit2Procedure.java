// Stand-in for JujutsuCraft's BulletDomainHit2Procedure (not served here): does nothing here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class BulletDomainHit2Procedure {
    public static void execute(LevelAccessor world, Entity entity) {
    }
}
