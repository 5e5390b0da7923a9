// Stand-in for the technique library's JJCAttackAPI (not served here): range attacks and block destruction dealt on an attacker's behalf.
package net.api;

import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class JJCAttackAPI {
    /** The knockback and hit effect the attacker's next range attacks carry ("knockback", "effect"). */
    public static void setAttackOptions(Entity attacker, double knockback, double effect) {
        attacker.getPersistentData().m_128347_("knockback", knockback);
        attacker.getPersistentData().m_128347_("effect", effect);
    }

    /** Hurts what the attacker may attack within range of (x, y, z) by damage; the last three options are not used by this stand-in. */
    public static void executeRangeAttack(Level world, double x, double y, double z, Entity attacker, double damage, double range,
            double extra, boolean ignoreGuard, boolean noParticle) {
        if (attacker == null) return;
        CompoundTag data = attacker.getPersistentData();
        data.m_128347_("Damage", damage);
        data.m_128347_("Range", range);
        RangeAttackProcedure.execute(world, x, y, z, attacker);
    }

    /** Which blocks the attacker's next block destruction spares; not used by this stand-in, whose block destruction does nothing. */
    public static void setBlockDestructionOptions(Entity attacker, boolean noParticle, boolean noEffect, boolean extinction) {}

    /** Breaks blocks within range of (x, y, z) up to the block damage, on the attacker's behalf. */
    public static void executeBlockDestruction(Level world, double x, double y, double z, Entity attacker, int range, double blockDamage,
            double extra, boolean noDrop) {
        if (attacker == null) return;
        attacker.getPersistentData().m_128347_("BlockRange", range);
        attacker.getPersistentData().m_128347_("BlockDamage", blockDamage);
        BlockDestroyAllDirectionProcedure.execute(world, x, y, z, attacker);
    }
}
