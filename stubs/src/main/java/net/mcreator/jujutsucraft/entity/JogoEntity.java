// Stand-in for JujutsuCraft's JogoEntity (not served here): a mob type the parts recognise.
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class JogoEntity extends Monster {
    public JogoEntity(EntityType<? extends JogoEntity> type, Level world) { super(type, world); }
}
