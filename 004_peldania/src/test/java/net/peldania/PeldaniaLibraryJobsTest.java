/*
 * Exercises behaviour that passes through JujutsuCraft's procedures and the technique library's
 * AIUtils: the Chainsaw Dismantle skill's cost, its effect's lifetime and the cooldown that
 * follows, refusal of casts a player cannot afford or that are hidden, Heian Sukuna using a held
 * Hiten only in reach, Modulo Yuji stripping Infinity and multiplying damage, Dismantle Net's
 * charge cost, and Death Painting Blood turning into buffs on Modulo Yuji's kind. Bosses come
 * through spawn(), plain targets through mob(). Tests that change the shared game.player set its
 * technique variables back to zero and remove the effects they gave before returning.
 */
package net.peldania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.StartCursedTechniqueProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.peldania.entity.mob.HeianSukunaEntity;
import net.peldania.entity.mob.ModuloYujiEntity;
import net.peldania.entity.skill.HitenAirSphereEntity;
import net.peldania.entity.skill.HitenTornadoEntity;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.peldania.init.MobPotionsInit;
import net.registry.MobEffectsRegistry;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The jobs of this part that rest on JujutsuCraft and the technique library: Chainsaw Dismantles and the skills around it, casts and their cost, a mob's held Hiten, the Modulo Yuji effect's damage. */
class PeldaniaLibraryJobsTest {
    /**
     * CHAINSAW is the skill id cast directly and watched for in the "skill" value while the boss
     * fights.
     */
    private static final double CHAINSAW = 100002105, CLEAVE = 100000006;

    /** A plain mob with no AI of its own, with 1000 health, in the overworld. */
    private static Mob mob(ServerLevel level, double x, double z) {
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_21557_(true);
        mob.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    /** A boss spawned as the host spawns mobs (its spawn setup runs), ticked until it has finished materializing. */
    private static <T extends BaseAnomalousEntity> T spawn(Game game, EntityType<T> type, int x, int z) {
        // Spawning with MobSpawnType.MOB_SUMMONED goes through the entity type's spawn path, so
        // the boss's spawn setup runs as the Javadoc says.
        T boss = type.m_262451_(game.server.overworld(), null, null, BlockPos.m_274561_(x, 64, z), MobSpawnType.MOB_SUMMONED, false, false);
        // Waits at most 200 ticks; a boss still materializing after that fails the test at the
        // next assertion.
        for (int i = 0; i < 200 && boss.isMaterializing(); i++) game.tick(1);
        assertFalse(boss.isMaterializing());
        return boss;
    }

    @Test
    void chainsawDismantlesEndsWithItsEffectThenCoolsDownAndTheBossGoesOnToOtherSkills() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ModuloYujiEntity yuji = spawn(game, EntityInit.ITADORI_YUJI_MODULO.get(), -9000, -9000);
        Mob target = mob(level, -9000.5, -8993.5);
        // Cursed energy is read before the cast so the cost can be checked as a difference.
        double energy = yuji.getPersistentData().m_128459_("MobCursePower");
        AIUtils.castSkill(yuji, CHAINSAW, 120, true);
        // The 1200 cost is taken at once by castSkill, before any tick, within a tolerance of 1.
        assertEquals(energy - 1200, yuji.getPersistentData().m_128459_("MobCursePower"), 1.0, "the cast pays its 1200");
        game.tick(1);
        assertTrue(yuji.m_21023_(MobPotionsInit.CHAINSAW_DISMANTLE.get()));
        assertFalse(yuji.m_21023_(MobEffectsRegistry.TECHNIQUE_COOLDOWN.get()), "no cooldown while the chainsaw runs");
        // After one tick the chainsaw lives on as an effect while the "skill" value has moved off
        // CHAINSAW, which leaves the boss free to cast other skills.
        assertTrue(AIUtils.getDouble(yuji, "skill") != CHAINSAW, "removing the cursed technique effect ended the skill");

        // The target is set through SmartBrainLib's brain memory, which is where the boss's own AI
        // looks for it.
        BrainUtils.setTargetOfEntity(yuji, target);
        Set<Double> cast = new HashSet<>();
        // Runs while the effect lasts, at most 598 ticks; the target is healed to 1000 every tick
        // so it never dies and stops the fight, and each tick's skill id is collected.
        for (int i = 0; i < 598 && yuji.m_21023_(MobPotionsInit.CHAINSAW_DISMANTLE.get()); i++) {
            target.m_21153_(1000);
            game.tick(1);
            cast.add(AIUtils.getDouble(yuji, "skill"));
            assertFalse(yuji.m_21023_(MobEffectsRegistry.TECHNIQUE_COOLDOWN.get()), "no cooldown while the chainsaw runs");
        }
        // 0 is the idle value between casts, so it is dropped before checking that other skills
        // were cast.
        cast.remove(0.0);
        assertFalse(cast.isEmpty(), "the boss cast other skills meanwhile");
        assertFalse(cast.contains(CHAINSAW));
        // Two more ticks let the effect run out, and only then does the technique cooldown appear.
        game.tick(2);
        assertFalse(yuji.m_21023_(MobPotionsInit.CHAINSAW_DISMANTLE.get()));
        assertTrue(yuji.m_21023_(MobEffectsRegistry.TECHNIQUE_COOLDOWN.get()), "the cooldown comes when the chainsaw ends");
        yuji.m_146870_();
        target.m_146870_();
    }

    @Test
    void aCastIsRefusedWhenItsCostIsBeyondTheCastersCursedEnergyOrTheSkillIsHidden() throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.player;
        // The test assumes the player has the capability; orElse(null) would make the next line
        // throw.
        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // The technique and slot select the skill that, per the assertions below, gives the
        // Chainsaw Dismantle effect.
        vars.PlayerCurseTechnique = 1000021;
        vars.PlayerSelectCurseTechnique = 5;
        // 1199 is one below the 1200 cost, so the cast must be refused.
        vars.PlayerCursePowerMAX = vars.PlayerCursePower = 1199;
        StartCursedTechniqueProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        // Both the skill-key path and a direct castSkill are tried; neither may take any cursed
        // energy nor give the chainsaw or cursed technique effect.
        AIUtils.castSkill(player, CHAINSAW, 0, true);
        game.tick(1);
        assertEquals(1199, vars.PlayerCursePower, "neither the skill key nor a cast pays what it cannot afford");
        assertFalse(player.m_21023_(MobPotionsInit.CHAINSAW_DISMANTLE.get()));
        assertFalse(player.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()));

        vars.PlayerCursePower = 1200;
        // With exactly 1200 the cost is affordable, but the 100-tick cooldown hides the skill, so
        // the key is still refused.
        player.m_7292_(new MobEffectInstance(MobEffectsRegistry.TECHNIQUE_COOLDOWN.get(), 100, 0));
        StartCursedTechniqueProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        game.tick(1);
        assertEquals(1200, vars.PlayerCursePower, "hidden while the technique cools down: refused, nothing paid");
        assertFalse(player.m_21023_(MobPotionsInit.CHAINSAW_DISMANTLE.get()));

        player.m_21195_(MobEffectsRegistry.TECHNIQUE_COOLDOWN.get());
        // Cooldown removed: the same call pays the full 1200, leaving 0, gives the effect, and
        // after one tick "skill" is already 0 because the skill has handed over to its effect.
        StartCursedTechniqueProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        game.tick(1);
        assertEquals(0, vars.PlayerCursePower, "affordable and shown: paid and cast");
        assertTrue(player.m_21023_(MobPotionsInit.CHAINSAW_DISMANTLE.get()));
        assertEquals(0, AIUtils.getDouble(player, "skill"));
        // Effects and variables are cleared so later tests start from a player with no technique.
        player.m_21195_(MobPotionsInit.CHAINSAW_DISMANTLE.get());
        player.m_21195_(MobEffectsRegistry.TECHNIQUE_COOLDOWN.get());
        vars.PlayerCurseTechnique = vars.PlayerSelectCurseTechnique = vars.PlayerCursePowerMAX = 0;
    }

    @Test
    void aMobHoldingHitenUsesItOnItsTargetOnlyInReachThenWaits() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // The spawn setup equips Heian Sukuna with Hiten in the main hand.
        HeianSukunaEntity sukuna = spawn(game, EntityInit.HEIAN_SUKUNA.get(), -9500, -9500);
        assertEquals(ItemInit.HITEN.get(), sukuna.m_21205_().m_41720_());
        // far stands 50 blocks off along z; the box around covers both targets and anything Hiten
        // could summon.
        Mob far = mob(level, -9500.5, -9450.5);
        AABB around = new AABB(-9600, 0, -9600, -9400, 200, -9400);
        BrainUtils.setTargetOfEntity(sukuna, far);
        game.tick(1);
        // Neither Hiten summon exists after a tick on the far target, which is beyond Hiten's
        // 40-block reach.
        assertTrue(level.m_45976_(HitenAirSphereEntity.class, around).isEmpty() && level.m_45976_(HitenTornadoEntity.class, around).isEmpty(),
                "50 blocks is beyond Hiten's 40");
        // near stands 5 blocks off, well inside the reach.
        Mob near = mob(level, -9500.5, -9495.5);
        BrainUtils.setTargetOfEntity(sukuna, near);
        game.tick(1);
        // Exactly one sphere or tornado is counted, so the weapon was used once, not once per
        // tick.
        assertEquals(1, level.m_45976_(HitenAirSphereEntity.class, around).size() + level.m_45976_(HitenTornadoEntity.class, around).size(),
                "used once on the target");
        // cnt_weapon_main holds the wait the weapon returned, 100 ticks within 1.
        assertEquals(100, AIUtils.getDouble(sukuna, "cnt_weapon_main"), 1, "then waits the ticks the weapon answered");
        // Every entity in the box is discarded except game.player, which the Game keeps.
        for (var e : level.m_45976_(net.minecraft.world.entity.Entity.class, around)) if (e != game.player) e.m_146870_();
    }

    @Test
    void moduloYujiStripsItsTargetsInfinity() throws Exception {
        Game game = Game.start();
        ModuloYujiEntity yuji = spawn(game, EntityInit.ITADORI_YUJI_MODULO.get(), -9900, -9900);
        Mob target = mob(game.server.overworld(), -9900.5, -9895.5);
        // Infinity is given for 100 ticks, so it would still be present after one tick unless
        // something removed it.
        target.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.INFINITY_EFFECT.get(), 100, 0));
        BrainUtils.setTargetOfEntity(yuji, target);
        game.tick(1);
        // A single tick with the boss targeting it is enough for Infinity to be gone.
        assertFalse(target.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get()));
        yuji.m_146870_();
        target.m_146870_();
    }

    @Test
    void theModuloYujiEffectMultipliesTheDamageItsHolderDeals() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Mob holder = mob(level, -9800.5, -9800.5), target = mob(level, -9800.5, -9798.5);
        // Amplifier 1 is the effect's level 1.
        holder.m_7292_(new MobEffectInstance(MobPotionsInit.MODULO_YUJI.get(), 100, 1));
        holder.getPersistentData().m_128347_("Damage", 10);
        holder.getPersistentData().m_128347_("Range", 3);
        // The target stands 2 blocks off, inside the Range of 3; the procedure runs at once with
        // no tick, so health is 1000 - 10 * 2 = 980.
        RangeAttackProcedure.execute(level, holder.m_20185_(), holder.m_20186_(), holder.m_20189_(), holder);
        assertEquals(1000 - 10 * 2, target.m_21223_(), 1e-3, "level 1: twice the damage");
        holder.m_146870_();
        target.m_146870_();
    }

    @Test
    void dismantleNetsChargeCostIsPaidInThePlayersTick() throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.player;
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        // The cooldown effect is removed first so it cannot block the cast.
        player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        vars.PlayerCurseTechnique = 1000000;
        // The technique and slot select Dismantle Net, whose charge the test follows.
        vars.PlayerSelectCurseTechnique = 8;
        vars.PlayerCursePowerMAX = vars.PlayerCursePower = 1000;
        // PRESS_Z true acts as the held key that keeps the charge going.
        player.getPersistentData().m_128379_("PRESS_Z", true);
        StartCursedTechniqueProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        // The cast pays its 100 at once: 1000 becomes 900.
        assertEquals(900, vars.PlayerCursePower, "the cast pays its 100");
        game.tick(70); // three charge stages while the key is held, 30 each
        // 900 to 810 is 90 paid during the charge, taken in the player's tick.
        assertEquals(810, vars.PlayerCursePower, 1e-9);
        // PlayerCursePowerChange back at 0 shows the pending change was applied, not left waiting.
        assertEquals(0, vars.PlayerCursePowerChange, "the change is used up");
        player.getPersistentData().m_128379_("PRESS_Z", false);
        // Once the key is let go, waits at most 200 ticks for the skill to end.
        for (int i = 0; i < 200 && AIUtils.getDouble(player, "skill") != 0; i++) game.tick(1);
        assertEquals(0, AIUtils.getDouble(player, "skill"));
        player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        vars.PlayerCurseTechnique = vars.PlayerSelectCurseTechnique = vars.PlayerCursePowerMAX = vars.PlayerCursePower = 0;
    }

    @Test
    void deathPaintingBloodTicksIntoTheImmunityGivenToModuloYujisKind() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Mob kin = mob(level, -9900.5, -9900.5);
        // The weaker_modulo flag marks this mob as one of Modulo Yuji's kind.
        kin.getPersistentData().m_128379_("anomalies_jjk.weaker_modulo", true);
        kin.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get(), 100, 1));
        game.tick(1);
        // With level 1 blood, one tick turns it into three vanilla effects.
        assertTrue(kin.m_21023_(MobEffects.f_19596_) && kin.m_21023_(MobEffects.f_19606_) && kin.m_21023_(MobEffects.f_19607_), "its blood turns into buffs");
        kin.m_21195_(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get());
        // The blood is replaced with level 0; after two ticks it is simply gone.
        kin.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get(), 100, 0));
        game.tick(2);
        assertFalse(kin.m_21023_(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get()), "level 0 blood is shed");
        kin.m_146870_();
    }
}
