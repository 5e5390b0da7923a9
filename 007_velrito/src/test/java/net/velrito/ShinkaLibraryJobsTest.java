/*
 * Checks the reactions Danger Sense triggers in a mob through JujutsuCraft effects: with a
 * DOMAIN_EXPANSION mob 10 blocks away it gains SIMPLE_DOMAIN plus that effect's cooldown and does
 * not cast again while the cooldown stays, and under repeated hits it sometimes gains GUARD and
 * sometimes backs off with COOLDOWN_TIME_BACK_STEP. Both tests build their mobs through the mob
 * helper, which raises health to 1000.
 */
package net.velrito;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.velrito.init.VelriToEffects;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Danger Sense's automatic reactions, which rest on JujutsuCraft's guard, back step and simple domain. */
class ShinkaLibraryJobsTest {
    /** A plain mob with no AI of its own, with 1000 health. */
    private static Mob mob(ServerLevel level, double x, double z) {
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_21557_(true);
        mob.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    @Test
    void dangerSenseOpensASimpleDomainAgainstADomainNearbyOnlyOffCooldown() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Mob sensor = mob(level, -3000.5, -3000.5), caster = mob(level, -3000.5, -2990.5);
        sensor.m_7292_(new MobEffectInstance(VelriToEffects.DANGER_SENSE.get(), 1000, 0));
        caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 1000, 0));
        game.tick(5);
        assertTrue(sensor.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get()));
        assertTrue(sensor.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_SIMPLE_DOMAIN.get()));
        // Only SIMPLE_DOMAIN is removed; its cooldown stays on, so the next five ticks test that
        // the cooldown alone blocks a second cast.
        sensor.m_21195_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get());
        game.tick(5);
        assertFalse(sensor.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get()), "not again while it cools down");
        sensor.m_146870_();
        caster.m_146870_();
    }

    @Test
    void dangerSenseMeetsHitsWithAGuardOrABackStep() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Mob sensor = mob(level, -3100.5, -3100.5), attacker = mob(level, -3100.5, -3098.5);
        sensor.m_7292_(new MobEffectInstance(VelriToEffects.DANGER_SENSE.get(), 10000, 0));
        boolean guarded = false, steppedBack = false;
        // Each round resets the sensor first: GUARD and the back-step cooldown are removed and the
        // two fields below reset, so each hit is judged on its own and the speed check reads only
        // this hit's back step.
        for (int i = 0; i < 60; i++) {
            sensor.m_21195_(JujutsucraftModMobEffects.GUARD.get());
            sensor.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get());
            sensor.m_20256_(Vec3.f_82478_);
            sensor.f_19802_ = 0;
            // The attacker stands 2 blocks toward +z, where the sensor looks, so a back step must
            // leave the z speed below -1.
            sensor.m_6469_(sensor.m_269291_().m_269333_(attacker), 1);
            guarded |= sensor.m_21023_(JujutsucraftModMobEffects.GUARD.get());
            if (sensor.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get())) {
                steppedBack = true;
                assertTrue(sensor.m_20184_().f_82481_ < -1, "a back step drives it back from where it looks (+z)");
            }
        }
        // Both reactions must show up at least once in 60 hits; which one any single hit gets is
        // left open.
        assertTrue(guarded && steppedBack);
        sensor.m_146870_();
        attacker.m_146870_();
    }
}
