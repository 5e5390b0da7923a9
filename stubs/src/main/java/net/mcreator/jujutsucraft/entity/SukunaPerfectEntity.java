// Stand-in for JujutsuCraft's SukunaPerfectEntity (not served here): a mob type the parts recognise.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class SukunaPerfectEntity extends Monster {
    public SukunaPerfectEntity(EntityType<? extends SukunaPerfectEntity> type, Level world) { super(type, world); }
}
