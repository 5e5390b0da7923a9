// Stand-in for JujutsuCraft's SukunaFushiguroEntity (not served here): a mob type the parts recognise.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class SukunaFushiguroEntity extends Monster {
    public SukunaFushiguroEntity(EntityType<? extends SukunaFushiguroEntity> type, Level world) { super(type, world); }
}
