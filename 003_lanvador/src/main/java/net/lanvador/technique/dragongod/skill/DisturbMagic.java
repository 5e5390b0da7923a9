package net.lanvador.technique.dragongod.skill;

import net.api.JJCLibraryAPI;
import net.api.SkillContext;
import net.api.ai.AIUtils;
import net.lanvador.network.DisturbMagicVFXPacket;
import net.lanvador.network.LanvaDorNetwork;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Skill slot 5: Disturb Magic. A pulse from the right hand along the look, up to 24 blocks; the first
 * enemy on the way has its running technique broken off, its domain collapsed and cannot cast for 5
 * seconds. A miss sends the VFX with target id -1.
 */
public class DisturbMagic {

    private static final double RANGE = 24.0;
    /**
     * 100 ticks, which is 5 seconds at 20 ticks a second.
     */
    private static final int DISTURB_TICKS = 100;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        if (world.m_5776_()) return;

        // Right hand: 72% of the height up, 0.375 to the right and 0.8 ahead.
        Vec3 look = entity.m_20154_();
        double yawRad = Math.toRadians(entity.m_146908_());
        // Yaw 0 faces +z, which gives right = (-1, 0, 0).
        Vec3 right = new Vec3(-Math.cos(yawRad), 0, -Math.sin(yawRad));
        Vec3 hand = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.72, 0).m_82549_(right.m_82490_(0.375)).m_82549_(look.m_82490_(0.8));

        Vec3 reach = AdaptiveStrike.reachEnd(world, entity, hand, look, RANGE);
        // The margin is narrower than the dash's 0.8, so the pulse must pass closer to the enemy.
        LivingEntity target = AdaptiveStrike.firstTarget(world, entity, hand, reach, 0.5);
        Vec3 landed = reach;
        if (target != null) {
            // On a hit, the VFX ends at the target's chest rather than where the ray stopped.
            landed = target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0);
            // The running technique is ended first, then the domain is removed, then casting is
            // blocked for DISTURB_TICKS.
            JJCLibraryAPI.endSkill(target);
            target.m_21195_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
            AIUtils.addEffect(target, JujutsucraftModMobEffects.COOLDOWN_TIME.get(), DISTURB_TICKS, 0);
        }

        LanvaDorNetwork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new DisturbMagicVFXPacket(entity.m_19879_(), target != null ? target.m_19879_() : -1, hand, landed, true));
        ctx.finishSkill();
    }
}
