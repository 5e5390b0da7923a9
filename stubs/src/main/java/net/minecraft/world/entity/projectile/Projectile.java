// Stand-in for Minecraft's Projectile (not served here): only what the parts call.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void m_5602_(Entity owner) {
        this.owner = owner;
    }
    public Entity m_19749_() { return owner; }
    /** What a projectile does when it hits something: the stand-in's projectiles react in their subclasses. */
    protected void m_6532_(net.minecraft.world.phys.HitResult result) {}
    private boolean leftOwner;
    /** Any living, non-spectating entity can be hit, but not the owner until the projectile has once been clear of it (a block around its box). */
    public boolean m_5603_(Entity entity) {
        if (!entity.m_6084_() || entity.m_5833_()) return false;
        if (entity != owner || leftOwner) return true;
        // leftOwner is set only when the owner is tested; Minecraft updates it every tick.
        return leftOwner = !entity.m_20191_().m_82400_(1.0).intersects(m_20191_());
    }
    /** Sets the motion along (x, y, z) at the given speed, spread by the inaccuracy, and turns to face it. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(m_217043_().m_188583_() * 0.0075 * inaccuracy,
                m_217043_().m_188583_() * 0.0075 * inaccuracy, m_217043_().m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * 180.0 / Math.PI));
        m_146926_((float) (Math.atan2(v.f_82480_, v.m_165924_()) * 180.0 / Math.PI));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }
}
