// Stand-in for Minecraft's Warden (not served here): the warden.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    public Warden(EntityType<? extends Monster> type, Level level) { super(type, level); }

    /** A mob's tick (the host's warden adds its client-side heartbeat effects here). */
    @Override
    public void m_8119_() { super.m_8119_(); }
}
