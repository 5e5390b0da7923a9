package net.lanvador.technique.dragongod.skill;

import java.util.UUID;

import net.api.SkillContext;
import net.lanvador.init.MobEffectInit;
import net.lanvador.network.LanvaDorNetwork;
import net.lanvador.network.SaintDragonParryVFXPacket;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Skill slot 3: the Saint Dragon battle aura. Casting it gives the SAINT_DRAGON_BATTLE_AURA effect for
 * 60 seconds; while it lasts the body is strengthened (armor, attack, speed) and physical hits are
 * parried back at the attacker (SaintDragonAuraEventHandler).
 */
public class SaintDragonBattleAura {

    /**
     * 1200 ticks, which is 60 seconds.
     */
    public static final int DURATION = 1200;

    /**
     * Fixed ids let each tick find and replace the same modifier, including after a reload. The
     * three must stay distinct and must not change.
     */
    private static final UUID ARMOR_ID  = UUID.fromString("3c0c2f7e-5d1a-4b8e-9b35-1f6a2d8e7a01");
    private static final UUID ATTACK_ID = UUID.fromString("3c0c2f7e-5d1a-4b8e-9b35-1f6a2d8e7a02");
    private static final UUID SPEED_ID  = UUID.fromString("3c0c2f7e-5d1a-4b8e-9b35-1f6a2d8e7a03");

    /** Set while a parried hit is sent back, so an attacker that has the aura too blocks it without sending it back again. */
    private static boolean redirecting;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        if (!world.m_5776_() && entity instanceof LivingEntity living) {
            // Amplifier 0, not ambient, particles shown.
            living.m_7292_(new MobEffectInstance(MobEffectInit.SAINT_DRAGON_BATTLE_AURA.get(), DURATION, 0, false, true));
            // Applies the modifiers at once instead of waiting for the next tick.
            tickPassive(living.m_9236_(), living);
        }
        // A one-shot cast: the aura runs on as an effect, so the skill itself ends at once.
        ctx.finishSkill();
    }

    public static boolean hasBattleAura(Entity entity) {
        return entity instanceof LivingEntity living && living.m_21023_(MobEffectInit.SAINT_DRAGON_BATTLE_AURA.get());
    }

    /**
     * Runs every server tick for every living entity: the aura's modifiers are present exactly while it
     * has the aura, so they go away on the tick after it runs out. It may run twice a tick (effect and
     * living tick), so it only sets state and adds or removes no effects.
     */
    public static void tickPassive(Level level, LivingEntity entity) {
        if (level.m_5776_()) return;
        boolean active = hasBattleAura(entity);
        modifier(entity, Attributes.f_22284_, ARMOR_ID, "Saint Dragon aura armor", 10.0, AttributeModifier.Operation.ADDITION, active);
        // MULTIPLY_BASE adds amount times the base. A base attack of 2 gets +1, giving 3. Speed
        // gets ×1.2 over its base in the same way.
        modifier(entity, Attributes.f_22281_, ATTACK_ID, "Saint Dragon aura attack", 0.5, AttributeModifier.Operation.MULTIPLY_BASE, active);
        modifier(entity, Attributes.f_22279_, SPEED_ID, "Saint Dragon aura speed", 0.2, AttributeModifier.Operation.MULTIPLY_BASE, active);
    }

    private static void modifier(LivingEntity entity, Attribute attribute, UUID id, String name, double amount,
                                 AttributeModifier.Operation operation, boolean active) {
        AttributeInstance instance = entity.m_21051_(attribute);
        // An entity whose type was not given the attribute has nothing to modify.
        if (instance == null) return;
        // Removed before being added again. Adding a modifier whose id is already present fails,
        // and this runs every tick.
        instance.m_22120_(id);
        if (active) instance.m_22118_(new AttributeModifier(id, name, amount, operation));
    }

    /**
     * The parried hit goes back the way it came: a living attacker is struck with the defender's own
     * attack damage and thrown back, anything else (a projectile) flies back at its own speed. The spark
     * shows at the defender's chest, on the hand on the attacker's side.
     */
    public static void performParryRedirection(Level level, LivingEntity defender, Entity attacker) {
        // During a redirect, a hit sent back to another aura user is blocked without being
        // returned again.
        if (level.m_5776_() || redirecting) return;
        Vec3 chest = defender.m_20182_().m_82520_(0, defender.m_20206_() * 0.6, 0);
        Vec3 toAttacker = attacker.m_20182_().m_82520_(0, attacker.m_20206_() * 0.5, 0).m_82546_(chest);
        // If the attacker's centre is at the defender's chest, the direction falls back to the
        // defender's look.
        Vec3 dir = toAttacker.m_82556_() > 1.0E-4 ? toAttacker.m_82541_() : defender.m_20154_();

        redirecting = true;
        try {
            if (attacker instanceof LivingEntity living) {
                living.m_6469_(defender.m_269291_().m_269333_(defender), (float) defender.m_21133_(Attributes.f_22281_));
                // Knockback of 1.2 along the direction, plus 0.3 upward.
                living.m_20256_(dir.m_82490_(1.2).m_82520_(0, 0.3, 0));
            } else {
                // A projectile keeps its speed and only turns toward where it came from.
                attacker.m_20256_(dir.m_82490_(attacker.m_20184_().m_82553_()));
            }
            attacker.f_19864_ = true;
        } finally {
            redirecting = false;
        }

        double yawRad = Math.toRadians(defender.m_146908_());
        Vec3 right = new Vec3(-Math.cos(yawRad), 0, -Math.sin(yawRad));
        // A positive dot product with the right vector means the attacker is on the right. A
        // dead-ahead attacker counts as right.
        boolean isRightHand = dir.m_82526_(right) >= 0;
        LanvaDorNetwork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> defender),
                new SaintDragonParryVFXPacket(chest.m_82549_(dir.m_82490_(0.6)), dir, isRightHand));
    }
}
