// Stand-in for Minecraft's ThrowableProjectile (not served here): a thrown projectile (snowball, egg, pearl).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }

    /** Flies by its motion, slowed by drag and pulled down. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        move(m_20184_());
        m_20256_(m_20184_().m_82490_(0.99).m_82520_(0, -0.03, 0));
    }
}
