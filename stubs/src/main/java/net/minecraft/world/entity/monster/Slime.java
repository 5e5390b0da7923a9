// Stand-in for Minecraft's Slime (not served here): a slime.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Slime extends Mob {
    public Slime(EntityType<? extends Slime> type, Level level) { super(type, level); }

    /** A slime hurts a player it touches with its attack damage. */
    @Override
    public void playerTouch(net.minecraft.world.entity.player.Player player) {
        // Tiny ones hurt, unlike Minecraft's.
        if (m_6084_() && !m_9236_().m_5776_()) m_7327_(player);
    }
}
