// Stand-in for JujutsuCraft's BloodBallEntity (not served here): a mob type the parts recognise.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class BloodBallEntity extends Monster {
    public BloodBallEntity(EntityType<? extends BloodBallEntity> type, Level world) { super(type, world); }
}
