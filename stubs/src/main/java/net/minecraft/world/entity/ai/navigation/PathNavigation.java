// Stand-in for Minecraft's PathNavigation (not served here): only what the parts call.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Straight-line navigation: each tick the mob steps toward its target at speed x its movement speed. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private double speed;
    private boolean canFloat;

    protected PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always true; Minecraft's returns false when no path is found.
        return true;
    }
    /** Heads for where the entity stands now. */
    public boolean m_5624_(Entity entity, double speed) { return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed); }
    public Vec3 getTarget() { return target; }
    public void m_26573_() { target = null; }
    public void m_7008_(boolean canFloat) { this.canFloat = canFloat; }

    public void tick() {
        if (target == null) return;
        Vec3 to = target.m_82546_(mob.m_20182_());
        if (!canFly()) to = new Vec3(to.f_82479_, 0, to.f_82481_);
        double dist = to.m_82553_();
        double step = speed * mob.m_21133_(Attributes.f_22279_);
        if (dist <= Math.max(step, 0.5)) { mob.m_146884_(canFly() ? target : new Vec3(target.f_82479_, mob.m_20186_(), target.f_82481_)); target = null; return; }
        mob.m_146884_(mob.m_20182_().m_82549_(to.m_82490_(step / dist)));
        mob.m_146922_((float) (Math.atan2(to.f_82481_, to.f_82479_) * 180.0 / Math.PI) - 90.0F);
    }
    protected boolean canFly() { return false; }
}
