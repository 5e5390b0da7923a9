// Stand-in for the technique library's SkillContext (not served here): a running skill's tick, charge and key state, kept on the caster.
package net.api;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SkillContext {
    private final Entity entity;

    public SkillContext(LevelAccessor world, double x, double y, double z, Entity entity) { this.entity = entity; }

    /** Ticks the skill has counted ("cnt1"). */
    public double getTick() { return entity.getPersistentData().m_128459_("cnt1"); }

    public void setTick(double tick) { entity.getPersistentData().m_128347_("cnt1", tick); }

    public void addTick(double ticks) { setTick(getTick() + ticks); }

    /** Charge built up while the key is held ("cnt2"). */
    public double getCharge() { return entity.getPersistentData().m_128459_("cnt2"); }

    public void setCharge(double charge) { entity.getPersistentData().m_128347_("cnt2", charge); }

    public void addCharge(double charge) { setCharge(getCharge() + charge); }

    /** Whether the skill key is held ("PRESS_Z"). */
    public boolean isKeyHeld() { return entity.getPersistentData().m_128471_("PRESS_Z"); }

    public void finishSkill() { JJCLibraryAPI.endSkill(entity); }
}
