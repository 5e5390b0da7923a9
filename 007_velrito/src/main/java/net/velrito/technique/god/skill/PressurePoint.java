package net.velrito.technique.god.skill;

import net.api.SkillContext;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * Arms the caster for a short window: while ActivePressurePointHit is set, PressurePointEvent turns
 * each hit the caster lands into a pressure-point strike. The flag is cleared when the window ends.
 */
public class PressurePoint {
    private static final double ARMED_TICKS = 40.0;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // The flag is read on the server, where the attack events are handled.
        if (entity == null || world.m_5776_()) return;

        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        ctx.addTick(1.0);

        if (ctx.getTick() <= ARMED_TICKS) {
            entity.getPersistentData().m_128379_("ActivePressurePointHit", true);
        } else {
            entity.getPersistentData().m_128379_("ActivePressurePointHit", false);
            ctx.finishSkill();
        }
    }
}
