// Stand-in for the technique library's IWeaponCursedTechnique (not served here): an item whose weapon skill the library runs while it is the holder's skill.
package net.api.weapon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public interface IWeaponCursedTechnique {
    /** The "skill" value that names this weapon's skill. */
    double getWeaponSkillId();

    double getWeaponCooldownTicks();

    int getMaxChargeTicks();

    /** One tick of the weapon skill. */
    void executeWeaponSkill(LevelAccessor world, double x, double y, double z, Entity entity);
}
