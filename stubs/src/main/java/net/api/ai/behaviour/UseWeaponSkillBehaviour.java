// Stand-in for the technique library's UseWeaponSkillBehaviour (not served here): a mob with a target starts the skill of the weapon it holds.
package net.api.ai.behaviour;

import net.api.JJCLibraryAPI;
import net.api.ai.AIUtils;
import net.api.weapon.IWeaponCursedTechnique;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class UseWeaponSkillBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    private ServerLevel level;
    private IWeaponCursedTechnique weapon;
    private int ticksHeld;
    private long nextUseTime;

    public UseWeaponSkillBehaviour() { noTimeout(); }

    /** A live target, no skill running, a main-hand IWeaponCursedTechnique, no cast blocker, and the weapon's cooldown over. */
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        this.level = level;
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        if (target == null || !target.m_6084_() || AIUtils.getDouble(entity, "skill") != 0 || level.m_46467_() < nextUseTime) return false;
        weapon = entity.m_21205_().m_41720_() instanceof IWeaponCursedTechnique w ? w : null;
        return weapon != null && !JJCLibraryAPI.isCastBlocked(entity);
    }

    /** Starts the weapon skill with its key held ("PRESS_Z"), under the cursed technique effect. */
    @Override
    protected void start(E entity) {
        ticksHeld = 0;
        ResetCounterProcedure.execute(entity);
        AIUtils.setSkill(entity, weapon.getWeaponSkillId());
        AIUtils.setBoolean(entity, "PRESS_Z", true);
        AIUtils.applyCursedTechnique(entity);
    }

    /** Runs while the weapon skill does. */
    @Override
    protected boolean shouldKeepRunning(E entity) {
        return Math.round(AIUtils.getDouble(entity, "skill")) == Math.round(weapon.getWeaponSkillId());
    }

    /** The key is let go once the weapon's charge time is up. */
    @Override
    protected void tick(E entity) {
        if (++ticksHeld >= weapon.getMaxChargeTicks()) AIUtils.setBoolean(entity, "PRESS_Z", false);
    }

    /** The key is let go, and the weapon cools down for its cooldown ticks. */
    @Override
    protected void stop(E entity) {
        AIUtils.setBoolean(entity, "PRESS_Z", false);
        nextUseTime = level.m_46467_() + (long) weapon.getWeaponCooldownTicks();
    }
}
