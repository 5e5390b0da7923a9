package net.velrito.technique.god.skill;

import net.velrito.technique.god.GodOfDestructionTechnique;
import net.api.SkillContext;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Arms the caster for a short window: while ActivePressurePointHit is set, PressurePointEvent turns
 * each hit the caster lands into a pressure-point strike. The flag is cleared when the window ends
 * or once the caster's skill is no longer Pressure Point.
 */
@Mod.EventBusSubscriber(modid = "anomalies_shinka", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PressurePoint {
    /**
     * 40 ticks is 2 seconds at 20 ticks a second.
     */
    private static final double ARMED_TICKS = 40.0;
    // Skill value while Pressure Point runs: technique id x 100 + its slot.
    private static final double SKILL_ID = GodOfDestructionTechnique.TECHNIQUE_ID * 100.0 + 4;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // The flag is read on the server, where the attack events are handled.
        if (entity == null || world.m_5776_()) return;

        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        // The tick is counted before the check, so calls 1 to 40 arm the flag and call 41 clears
        // it and finishes.
        ctx.addTick(1.0);

        if (ctx.getTick() <= ARMED_TICKS) {
            entity.getPersistentData().m_128379_("ActivePressurePointHit", true);
        } else {
            entity.getPersistentData().m_128379_("ActivePressurePointHit", false);
            // The flag is cleared before the skill finishes, so no later hit sees it still armed.
            ctx.finishSkill();
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        CompoundTag data = event.getEntity().getPersistentData();
        // Another cast replaced the skill (or it was ended from outside): the window ends with it.
        if (data.m_128471_("ActivePressurePointHit") && data.m_128459_("skill") != SKILL_ID) {
            data.m_128379_("ActivePressurePointHit", false);
        }
    }
}
