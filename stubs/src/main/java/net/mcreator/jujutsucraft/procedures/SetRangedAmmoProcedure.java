// Stand-in for JujutsuCraft's SetRangedAmmoProcedure (not served here): marks a projectile as its shooter's.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public class SetRangedAmmoProcedure {
    /** Gives the shooter a team number "NameRanged" if it has none, and copies it and the shooter's UUID onto the projectile. */
    public static void execute(Entity entity, Entity ammo) {
        if (entity == null || ammo == null) return;
        CompoundTag owner = entity.getPersistentData();
        if (owner.m_128459_("NameRanged") == 0) owner.m_128347_("NameRanged", 1 + Math.random());
        ammo.getPersistentData().m_128347_("NameRanged_ranged", owner.m_128459_("NameRanged"));
        ammo.getPersistentData().m_128359_("OWNER_UUID", entity.m_20149_());
    }
}
