// Stand-in for JujutsuCraft's LogicBetrayalProcedure (not served here): whether hitting the target would hit an ally.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class LogicBetrayalProcedure {
    /** Allies: one owns the other, both have the same owner, or both share the same non-zero "friend_num". */
    public static boolean execute(LevelAccessor world, Entity entity, Entity target) {
        if (entity == null || target == null) return false;
        String entityOwner = owner(entity);
        String targetOwner = owner(target);
        double friend = entity.getPersistentData().m_128459_("friend_num");
        return entity.m_20149_().equals(targetOwner) || target.m_20149_().equals(entityOwner)
                || (!entityOwner.isEmpty() && entityOwner.equals(targetOwner))
                || (friend != 0 && friend == target.getPersistentData().m_128459_("friend_num"));
    }

    /** The owner's UUID string: "OWNER_UUID", or for a domain's entity the caster it names under "RealOwnerUUID"; "" for none. */
    static String owner(Entity entity) {
        return entity.getPersistentData().m_128461_(entity instanceof DomainExpansionEntityEntity ? "RealOwnerUUID" : "OWNER_UUID");
    }
}
