// Stand-in for JujutsuCraft's BlueEntity (not served here): a mob type the parts recognise.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class BlueEntity extends Monster {
    public BlueEntity(EntityType<? extends BlueEntity> type, Level world) { super(type, world); }
}
