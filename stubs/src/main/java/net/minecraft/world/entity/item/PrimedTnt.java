// Stand-in for Minecraft's PrimedTnt (not served here): lit TNT.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

    /** Falls by its motion while the fuse burns down, then explodes (server side). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        move(m_20184_());
        m_20256_(m_20184_().m_82490_(0.98));
        if (--fuse <= 0) {
            m_146870_();
            if (!m_9236_().m_5776_()) m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
        }
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    /**
     * Fuse is not saved, unlike Minecraft's.
     */
    @Override protected void m_7380_(CompoundTag tag) {}
}
