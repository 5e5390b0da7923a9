// Stand-in for JujutsuCraft's LogicAttackDomainProcedure (not served here): whether a domain's owner may hit a target.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class LogicAttackDomainProcedure {
    public static boolean execute(LevelAccessor world, Entity entity, Entity entityiterator) {
        return LogicAttackProcedure.execute(world, entity, entityiterator);
    }
}
