// Stand-in for JujutsuCraft's GojoSatoruEntity (not served here): a mob type the parts recognise.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class GojoSatoruEntity extends Monster {
    public GojoSatoruEntity(EntityType<? extends GojoSatoruEntity> type, Level world) { super(type, world); }
}
