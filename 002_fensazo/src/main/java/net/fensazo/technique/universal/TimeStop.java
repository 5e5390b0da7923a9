/*
 * Starts stopped time around a caster, and resumeTime ends it by removing the stopper. execute
 * registers the caster with the level's TimeStopHandler for the given range and duration, which
 * becomes 12000 when the caster has the omega_heaven_ascended flag. It then records the duration
 * and the current coordinates in persistent data, plays two sounds, and draws a particle burst. It
 * also shows a message chosen by the heaven and stand flags and clears the caster's
 * CURSED_TECHNIQUE effect. Every other non-allied living entity in the range box then receives two
 * 300-tick cooldown effects.
 */
package net.fensazo.technique.universal;

import java.util.List;

import net.fensazo.registry.ModSounds;
import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class TimeStop {
    /**
     * The gold dust (RGB 1, 0.84, 0 at scale 2) colours the middle band of the burst; the purple
     * dust at scale 1.5 fills the outer band.
     */
    private static final DustParticleOptions GOLD_DUST = new DustParticleOptions(new Vector3f(1.0f, 0.84f, 0.0f), 2.0f);
    private static final DustParticleOptions PURPLE_DUST = new DustParticleOptions(new Vector3f(0.5f, 0.0f, 0.8f), 1.5f);

    public static void execute(ServerLevel level, LivingEntity caster, int chantLevel, double baseCost, int baseDuration, double range, boolean isStand) {
        if (caster == null) return;

        boolean isHeaven = caster.getPersistentData().m_128471_("omega_heaven_ascended");
        // Heaven replaces baseDuration entirely; for example, a passed 200 still becomes 12000.
        int duration = isHeaven ? 12000 : baseDuration;

        // Register the caster as a time stopper in this level
        if (level instanceof TimeStopHandler handler) {
            handler.addTimeStopper(caster, range, duration);
        }
        // The duration is stored as an int and the position as three doubles, taken at cast time.
        caster.getPersistentData().m_128405_("omega_the_world_active", duration);
        caster.getPersistentData().m_128347_("x_pos_doma", caster.m_20185_());
        caster.getPersistentData().m_128347_("y_pos_doma", caster.m_20186_());
        caster.getPersistentData().m_128347_("z_pos_doma", caster.m_20189_());

        level.m_5594_(null, caster.m_20183_(), ModSounds.STOP_SOUND.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f);

        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_215771_,
                SoundSource.PLAYERS, 3.0f, 0.3f);

        // A full charge needs chantLevel of at least 2 or heaven, and gives an 80-block burst
        // instead of a 50-block one.
        createTimeStopBurst(level, caster, chantLevel >= 2 || isHeaven);

        if (caster instanceof Player player) {
            // Heaven takes priority over isStand, so a heavenly stand cast shows the heaven
            // message.
            if (isHeaven) {
                player.m_5661_(
                        Component.m_237113_("THE WORLD OVER HEAVEN!").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), true);
            } else if (isStand) {
                player.m_5661_(
                        Component.m_237113_("THE WORLD! Time has stopped!").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD), true);
            } else {
                player.m_5661_(
                        Component.m_237113_("Time Has Stopped!").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), true);
            }
        }

        // Clear the caster's technique status
        caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());

        // Put nearby non-allied entities on cooldown
        AABB area = caster.m_20191_().m_82400_(range);
        // The area is the caster's bounding box grown by range on every side, a box rather than a
        // sphere; for example, range 20 reaches 20 blocks past each face.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area,
                e -> e != caster && !e.m_7307_(caster));
        for (LivingEntity target : targets) {
            // Both effects last a fixed 300 ticks at amplifier 0, whatever the stop duration; a
            // 12000 heaven stop outlasts them.
            target.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 300, 0));
            target.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 300, 0));
        }
    }

    public static void resumeTime(ServerLevel level, LivingEntity caster) {
        if (level instanceof TimeStopHandler handler) {
            // Removal is keyed by entity id, whereas addTimeStopper receives the entity itself.
            handler.removeTimeStopper(caster.m_19879_());
        }
    }

    private static void createTimeStopBurst(ServerLevel level, LivingEntity caster, boolean isFullCharge) {
        // The burst is centred one block above the caster's position.
        Vec3 center = caster.m_20182_().m_82520_(0, 1, 0);
        double maxRadius = isFullCharge ? 80.0 : 50.0;

        // Scatter particles at random points inside a sphere, colored by distance from the center
        for (int i = 0; i < 200; i++) {
            double u = level.f_46441_.m_188500_();
            double v = level.f_46441_.m_188500_();
            double theta = 2 * Math.PI * u;
            // theta uniform over 0 to 2π together with phi = acos(2v−1) gives a uniform direction;
            // because the radius is a plain uniform sample, points are denser near the centre.
            double phi = Math.acos(2 * v - 1);
            double radius = maxRadius * level.f_46441_.m_188500_();

            double x = center.f_82479_ + radius * Math.sin(phi) * Math.cos(theta);
            double y = center.f_82480_ + radius * Math.sin(phi) * Math.sin(theta);
            double z = center.f_82481_ + radius * Math.cos(phi);

            // For maxRadius 50 the band cutoffs are 15 and 35, and for 80 they are 24 and 56.
            if (radius < maxRadius * 0.3) {
                // Each call emits one particle at exact coordinates, with zero spread and zero
                // speed.
                level.m_8767_(ParticleTypes.f_123747_, x, y, z, 1, 0, 0, 0, 0);
            } else if (radius < maxRadius * 0.7) {
                level.m_8767_(GOLD_DUST, x, y, z, 1, 0, 0, 0, 0);
            } else {
                level.m_8767_(PURPLE_DUST, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }
}
