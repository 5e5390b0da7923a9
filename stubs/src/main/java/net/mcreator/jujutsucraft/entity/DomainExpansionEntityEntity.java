// Stand-in for JujutsuCraft's DomainExpansionEntityEntity (not served here): a mob type the parts recognise.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class DomainExpansionEntityEntity extends Monster {
    public DomainExpansionEntityEntity(EntityType<? extends DomainExpansionEntityEntity> type, Level world) { super(type, world); }
}
