// Stand-in for SmartBrainLib's AnimatableMeleeAttack (not served here): hits the attack target in reach, a delay after starting the swing.
package net.tslat.smartbrainlib.api.core.behaviour.custom.attack;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AnimatableMeleeAttack<E extends LivingEntity> extends ExtendedBehaviour<E> {
    private final int delayTicks;
    private Function<E, Integer> interval = e -> 20;
    private int ticksRun;
    private long nextAttackTime;
    private ServerLevel level;

    public AnimatableMeleeAttack(int delayTicks) { this.delayTicks = delayTicks; }

    public AnimatableMeleeAttack<E> attackInterval(Function<E, Integer> ticks) {
        this.interval = ticks;
        return this;
    }

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        this.level = level;
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        // There is no line-of-sight check here, unlike SmartBrainLib, which also needs the mob to
        // see its target.
        return target != null && level.m_46467_() >= nextAttackTime && entity.canAttack(target) && inReach(entity, target);
    }

    @Override
    protected void start(E entity) { ticksRun = 0; }

    @Override
    protected boolean shouldKeepRunning(E entity) { return ticksRun <= delayTicks; }

    @Override
    protected void tick(E entity) {
        if (ticksRun++ < delayTicks) return;
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        if (target != null && inReach(entity, target)) hit(entity, target);
        nextAttackTime = level.m_46467_() + interval.apply(entity);
    }

    /** Within reach: centre distance up to twice the attacker's width plus the target's width. */
    public static boolean inReach(LivingEntity attacker, LivingEntity target) {
        double reach = attacker.m_20205_() * 2 + target.m_20205_();
        return attacker.m_20280_(target) <= reach * reach;
    }

    /** One melee hit for the attacker's attack damage, dealt by the attacker. */
    public static void hit(LivingEntity attacker, LivingEntity target) {
        float damage = attacker.m_21051_(Attributes.f_22281_) != null ? (float) attacker.m_21133_(Attributes.f_22281_) : 1f;
        // Hurts the target directly; SmartBrainLib's attack calls the mob's doHurtTarget instead,
        // which also applies knockback and enchantments.
        target.m_6469_(new DamageSource(attacker.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_286979_), attacker), damage);
    }
}
