/*
 * Resolves a triggered counter. The defending player is moved behind the attacker and turned to
 * face them, and an attack centred on the attacker is then handed to the range attack procedure
 * with the player as its source. The hit's parameters travel through the player's persistent data,
 * so they must be written before that call. Particles and sounds mark both the player's new spot
 * and the attacker.
 */
package net.fensazo.technique.dio;

import net.fensazo.registry.NbtRegistry;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class Counter {
    public static void execute(ServerPlayer player, LivingEntity attacker, LivingHurtEvent event) {
        ServerLevel serverLevel = (ServerLevel) player.m_9236_();

        // Teleport behind the attacker, facing them
        Vec3 attackerLook = attacker.m_20154_();
        // The look vector has unit length and is subtracted, so the point lies 1.5 blocks back
        // along the attacker's facing direction.
        Vec3 behindPos = attacker.m_20182_().m_82546_(attackerLook.m_82490_(1.5));

        double dX = attacker.m_20185_() - behindPos.m_7096_();
        double dY = (attacker.m_20188_()) - player.m_20188_();
        double dZ = attacker.m_20189_() - behindPos.m_7094_();
        double dist = Math.sqrt(dX * dX + dZ * dZ);
        // The two-argument arc tangent gives the angle from +X, and subtracting 90 turns it into
        // Minecraft yaw, where 0 faces +Z. For example, an attacker straight along +Z gives an arc
        // tangent of 90 degrees and a yaw of 0.
        float yaw = (float) (Mth.m_14136_(dZ, dX) * (180.0F / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(dY, dist) * (180.0F / Math.PI));
        player.m_8999_(serverLevel, behindPos.f_82479_, behindPos.f_82480_, behindPos.f_82481_, yaw, pitch);

        serverLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 20, 0.3, 0.5, 0.3, 0.1);
        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.2f);

        float incomingDamage = event.getAmount();
        double damageMultiplier = 2.0;
        double baseDamage = 25.0;
        // Damage grows with the hit being countered: a 10-point incoming hit gives 25 + 10 × 2 =
        // 45.
        double finalDamage = baseDamage + (incomingDamage * damageMultiplier);

        player.getPersistentData().m_128347_(NbtRegistry.DAMAGE, finalDamage);
        player.getPersistentData().m_128347_(NbtRegistry.RANGE, 5.0);
        player.getPersistentData().m_128347_(NbtRegistry.KNOCKBACK, 2.0);
        player.getPersistentData().m_128347_(NbtRegistry.EFFECT, 1.0);
        player.getPersistentData().m_128379_(NbtRegistry.SWING, true);

        RangeAttackProcedure.execute(serverLevel, attacker.m_20185_(), attacker.m_20227_(0.5), attacker.m_20189_(), player);

        serverLevel.m_8767_(ParticleTypes.f_123797_, attacker.m_20185_(), attacker.m_20227_(0.5), attacker.m_20189_(), 15, 0.3, 0.5, 0.3, 0.1);
        serverLevel.m_5594_(null, attacker.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0f, 1.5f);
    }
}
