package net.peldania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.peldania.entity.skill.FlameArrowEntity;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Malevolent Shrine's slashes gather dust on Sukuna, which Divine Flame and Divine Heat take up, consuming the domain. */
class MalevolentShrineDustTest {
    /**
     * These are the skill values each cast puts in place.
     */
    private static final double SHRINE = 100000020, OPEN = 100000007, DIVINE_HEAT = 100002111;

    /** A plain mob with no AI of its own, with 1000 health, in the overworld. */
    private static Mob mob(ServerLevel level, double x, double z) {
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    private static double dust(Entity e) { return e.getPersistentData().m_128459_("dust_amount"); }

    private static boolean hasDomain(LivingEntity e) { return e.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()); }

    private static DomainExpansionEntityEntity domainEntity(ServerLevel level, Entity owner) {
        // Only a living, unremoved domain entity within 5 blocks of the owner counts.
        return level.m_45976_(DomainExpansionEntityEntity.class, owner.m_20191_().m_82400_(5)).stream()
                .filter(d -> d.m_6084_() && !d.m_213877_()).findFirst().orElse(null);
    }

    /** Takes away every living thing within the domain's radius but its owner, so nothing is left for it to cut. */
    private static void clearAround(ServerLevel level, Entity owner) {
        // 20 blocks covers the domain's reach around its owner.
        level.m_45976_(LivingEntity.class, owner.m_20191_().m_82400_(20)).forEach(e -> { if (e != owner) e.m_146870_(); });
    }

    @Test
    void aDivineFlameCastInsideAnOpenMalevolentShrineTakesUpItsDustAndConsumesIt() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // The target stands 5 blocks away, inside the domain.
        Mob sukuna = mob(level, 20000.5, 20000.5), target = mob(level, 20005.5, 20000.5);
        AIUtils.castSkill(sukuna, SHRINE, 0, true);
        game.tick(1);
        // Amplifier 1 is what the cast gives an established domain.
        assertEquals(1, sukuna.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19564_()); // an established domain
        // In 20 more ticks at least one more slash falls.
        game.tick(20);
        assertTrue(target.m_21223_() < 1000);
        double gathered = dust(sukuna);
        assertTrue(gathered > 0);
        clearAround(level, sukuna); // what it cut is gone: the dust stays as gathered while the flame flies

        AIUtils.castSkill(sukuna, OPEN, 0, true);
        // The arrow is formed on tick 15, so it exists after 16 ticks.
        game.tick(16);
        // The call throws if no arrow was formed.
        FlameArrowEntity arrow = level.m_45976_(FlameArrowEntity.class, sukuna.m_20191_().m_82400_(8)).get(0);
        // The test waits up to 300 ticks for the arrow to fly, explode and be removed.
        for (int tick = 0; tick < 300 && !arrow.m_213877_(); tick++) game.tick(1);
        assertTrue(arrow.m_213877_()); // loosed, exploded and gone
        // The dust is moved, not copied: the arrow holds all of it and the caster none.
        assertEquals(gathered, arrow.getPersistentData().m_128459_("cnt6")); // the blast took the domain's dust
        assertEquals(0, dust(sukuna));
        assertFalse(hasDomain(sukuna));
        sukuna.m_146870_();
    }

    @Test
    void theDomainGathersOneDustForEachCutAndANewDomainStartsWithNone() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Mob sukuna = mob(level, 20500.5, 20500.5), target = mob(level, 20505.5, 20500.5);
        AIUtils.castSkill(sukuna, SHRINE, 0, true);
        game.tick(1);
        // The cast's first slash has already fallen, so the count starts after it.
        double dust = dust(sukuna), health = target.m_21223_();
        game.tick(20);
        // Four slashes fall in 20 ticks; one that finds the target still unhurtable from the last cut cuts nothing.
        double cuts = (health - target.m_21223_()) / 12;
        assertTrue(cuts > 0 && cuts < 4);
        assertEquals(cuts, dust(sukuna) - dust);

        sukuna.m_21195_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()); // the domain ends with its dust unused
        // At 60 blocks away the target is out of the next domain's reach.
        target.m_6021_(20560.5, 64, 20500.5);
        AIUtils.castSkill(sukuna, SHRINE, 0, true);
        game.tick(1);
        DomainExpansionEntityEntity second = domainEntity(level, sukuna);
        // The domain entity stands within the radius, but the slash leaves it at full health.
        assertEquals(second.m_21233_(), second.m_21223_()); // its first slash spares the domain's own entity
        assertEquals(0, dust(sukuna)); // and cuts nothing
        sukuna.m_21195_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
        clearAround(level, sukuna);
        sukuna.m_146870_();
        target.m_146870_();
    }

    @Test
    void divineHeatTakesUpAnEstablishedDomainsDustButAFailedDomainFeedsNothingAndStays() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Mob caster = mob(level, 21000.5, 21000.5);
        mob(level, 21005.5, 21000.5);
        AIUtils.castSkill(caster, SHRINE, 0, true);
        // After 21 ticks the domain has cut the nearby mob more than once.
        game.tick(21);
        clearAround(level, caster);
        double dust = dust(caster);
        assertTrue(dust > 0);

        // Marking the domain failed must stop Divine Heat from feeding on it.
        caster.getPersistentData().m_128379_("Failed", true);
        AIUtils.castSkill(caster, DIVINE_HEAT, 0, true);
        game.tick(17); // detonates on tick 17 with its base 15 damage
        assertEquals(15, caster.getPersistentData().m_128459_("Damage"), 1e-9);
        assertEquals(dust, dust(caster));
        // A failed domain is left standing.
        assertTrue(hasDomain(caster));

        caster.getPersistentData().m_128379_("Failed", false);
        game.tick(6); // the skill ends after tick 22
        AIUtils.castSkill(caster, DIVINE_HEAT, 0, true);
        game.tick(17);
        // With 3 dust the damage is 15 + 2.4 = 17.4. The range is 15 + min(15, 4.5) = 19.5, and
        // the range bonus stops growing at 10 dust.
        assertEquals(15 + dust * 0.8, caster.getPersistentData().m_128459_("Damage"), 1e-9);
        assertEquals(15 + Math.min(15, dust * 1.5), caster.getPersistentData().m_128459_("Range"), 1e-9);
        // Using the dust ends the domain.
        assertEquals(0, dust(caster));
        assertFalse(hasDomain(caster));
        caster.m_146870_();
    }
}
