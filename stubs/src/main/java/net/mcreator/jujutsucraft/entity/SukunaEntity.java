// Stand-in for JujutsuCraft's SukunaEntity (not served here): a mob type the parts recognise.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class SukunaEntity extends Monster {
    public SukunaEntity(EntityType<? extends SukunaEntity> type, Level world) { super(type, world); }
}
