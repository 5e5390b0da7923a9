// Stand-in for JujutsuCraft's GojoSatoruSchoolDaysEntity (not served here): a mob type the parts recognise.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class GojoSatoruSchoolDaysEntity extends Monster {
    public GojoSatoruSchoolDaysEntity(EntityType<? extends GojoSatoruSchoolDaysEntity> type, Level world) { super(type, world); }
}
