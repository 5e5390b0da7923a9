/*
 * Tests the Saint Dragon Battle Aura and the Dragon God skills in a running game from
 * Game.start(). Helpers spawn 100-health test mobs far from the player. Skills are cast the way a
 * key press does, by writing the "skill" value and letting the library apply the technique. The
 * size of the client's particle list is noted before an action, and the particles added after it
 * are counted, so each test can check what the client was shown. Each test removes the mobs it
 * spawned, and the skill tests move the player back to the origin.
 */
package net.lanvador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.api.CustomSkill;
import net.api.JJCLibraryAPI;
import net.api.ai.AIUtils;
import net.lanvador.init.MobEffectInit;
import net.lanvador.technique.dragongod.DragonGodTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Game;

class MushokuRulesTest {
    /**
     * Max health is raised to 100 before health is set to 100, because health is clamped to the
     * maximum and would otherwise be capped at the type's default. The optional aura lasts 200
     * ticks at amplifier 0, which covers the few ticks a test runs.
     */
    private static Monster mob(ServerLevel level, double x, double z, boolean aura) {
        Monster mob = JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        mob.m_21153_(100.0F);
        mob.m_7678_(x, 64, z, 0, 0);
        if (aura) mob.m_7292_(new MobEffectInstance(MobEffectInit.SAINT_DRAGON_BATTLE_AURA.get(), 200, 0));
        level.m_7967_(mob);
        return mob;
    }

    /** Casts a Dragon God skill through the library, as a key press does, and runs the tick it executes in. */
    private static void cast(Game game, int slot) {
        // The skill value is the technique id times 100 plus the slot, so slot 3 writes
        // TECHNIQUE_ID * 100 + 3. The tick after applyCursedTechnique is the one in which the
        // skill runs.
        game.player.getPersistentData().m_128347_("skill", DragonGodTechnique.TECHNIQUE_ID * 100 + slot);
        AIUtils.applyCursedTechnique(game.player);
        game.tick(1);
    }

    /**
     * The copy holds only the particles added at or after index from, and it does not change as
     * later ticks add more. This relies on the list only growing between the two reads.
     */
    private static List<Level.ShownParticles> clientParticlesSince(int from) {
        List<Level.ShownParticles> all = Minecraft.m_91087_().f_91073_.particles;
        return List.copyOf(all.subList(from, all.size()));
    }

    @Test
    void theAuraTurnsAPhysicalHitBackOnTheAttackerButLetsOtherAndUnownedHitsThrough() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // The attacker stands 2 blocks along +x from the defender, far from the player and from
        // the other tests' mobs.
        Monster defender = mob(level, 4000.5, 4000.5, true), attacker = mob(level, 4002.5, 4000.5, false);
        game.tick(1);
        // The particle count is taken before the hit, so only the particles caused by the parry
        // are checked later.
        int seen = Minecraft.m_91087_().f_91073_.particles.size();
        assertFalse(defender.m_6469_(defender.m_269291_().m_269333_(attacker), 6.0F), "the hit is cancelled");
        assertEquals(100.0F, defender.m_21223_());
        assertEquals(100.0F - 3.0F, attacker.m_21223_(), "struck back with the defender's attack, 2 raised by half by the aura");
        // The attacker is at the larger x, so being thrown away from the defender shows up as a
        // positive x velocity.
        assertTrue(attacker.m_20184_().f_82479_ > 1.0, "thrown back away from the defender");
        game.tick(1);
        // The chest point sits 0.6 of a 1.8 tall body above the feet, at y 65.08. The spark is 0.6
        // from it toward (4002.5, 64.9): that direction is (2, -0.18, 0) normalised, which puts
        // the spark near (4001.098, 65.026, 4000.5). The 1e-6 tolerance demands the exact
        // position.
        Vec3 chest = new Vec3(4000.5, 64 + 1.8 * 0.6, 4000.5);
        Vec3 spark = chest.m_82549_(new Vec3(4002.5, 64.9, 4000.5).m_82546_(chest).m_82541_().m_82490_(0.6));
        assertTrue(clientParticlesSince(seen).stream().anyMatch(p -> new Vec3(p.x(), p.y(), p.z()).m_82554_(spark) < 1e-6),
                "the client shows the parry spark where the packet put it");
        // The same attacker hurts the defender through a non-melee source, and the hit lands, so
        // only melee hits are parried.
        assertTrue(defender.m_6469_(defender.m_269291_().m_269299_(attacker, attacker), 4.0F), "a thrown hit is not a physical one");
        // Clearing the invulnerability ticks left by the previous hit lets the next 4 damage land
        // instead of being absorbed.
        defender.f_19802_ = 0;
        assertTrue(defender.m_6469_(defender.m_269291_().m_269264_(), 4.0F), "a hit with no attacker is not parried");
        // 100 - 4 - 4 = 92 shows that both unparried hits dealt their full damage.
        assertEquals(92.0F, defender.m_21223_());
        defender.m_146870_();
        attacker.m_146870_();
    }

    @Test
    void whenBothHaveTheAuraTheSentBackHitIsBlockedWithoutBeingSentBackAgain() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Monster a = mob(level, -4000.5, 4000.5, true), b = mob(level, -4002.5, 4000.5, true);
        game.tick(1);
        // b parries a's hit and sends it back, and a's own aura then blocks the returned hit
        // without bouncing it again, so neither loses health.
        assertFalse(b.m_6469_(b.m_269291_().m_269333_(a), 6.0F));
        assertEquals(100.0F, a.m_21223_());
        assertEquals(100.0F, b.m_21223_());
        a.m_146870_();
        b.m_146870_();
    }

    @Test
    void theCastAuraStrengthensTheCasterOnlyWhileItLastsAndHidesItsSkill() throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.player;
        CustomSkill aura = JJCLibraryAPI.getTechnique(DragonGodTechnique.TECHNIQUE_ID).getSkill(3);
        // The base values are taken before the cast, so the later checks are relative to whatever
        // the player starts with.
        double armor = player.m_21133_(Attributes.f_22284_), attack = player.m_21133_(Attributes.f_22281_), speed = player.m_21133_(Attributes.f_22279_);
        cast(game, 3);
        // The 1200-tick aura has already ticked once in the cast's tick, and the tolerance of 1
        // allows for one more.
        assertEquals(1200 - 1, player.m_21124_(MobEffectInit.SAINT_DRAGON_BATTLE_AURA.get()).m_19557_(), 1);
        assertEquals(0.0, player.getPersistentData().m_128459_("skill"), "a one-shot cast ends at once");
        assertEquals(armor + 10.0, player.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(attack * 1.5, player.m_21133_(Attributes.f_22281_), 1e-9);
        assertEquals(speed * 1.2, player.m_21133_(Attributes.f_22279_), 1e-9);
        assertTrue(aura.isHidden(player.m_9236_(), player));
        // Removing the effect and ticking once must restore the exact base values, so the
        // modifiers have to leave together with the effect.
        player.m_21195_(MobEffectInit.SAINT_DRAGON_BATTLE_AURA.get());
        game.tick(1);
        assertEquals(armor, player.m_21133_(Attributes.f_22284_), 1e-9);
        assertEquals(attack, player.m_21133_(Attributes.f_22281_), 1e-9);
        assertEquals(speed, player.m_21133_(Attributes.f_22279_), 1e-9);
        assertFalse(aura.isHidden(player.m_9236_(), player));
    }

    @Test
    void adaptiveStrikeDashesShortOfTheEnemyThenClawsItBareHandedOrSlashesAroundWithASword() throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.player;
        CustomSkill strike = JJCLibraryAPI.getTechnique(DragonGodTechnique.TECHNIQUE_ID).getSkill(4);
        // The target stands 8 blocks along +z, and yaw 0 makes the player face +z, straight at it.
        Monster target = mob(game.server.overworld(), 0.5, 8.5, false);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        assertEquals("Teaching of Nails, Fangs & Wings: Dragon Claw Strike", strike.getName(player.m_9236_(), player));
        cast(game, 4);
        // 8.5 - 1.2 = 7.3, so the dash ends at z 7.3 on the line to the target.
        assertEquals(0.0, player.m_20182_().m_82554_(new Vec3(0.5, 64, 8.5 - 1.2)), 1e-9, "stops 1.2 short of the enemy on its way");
        assertEquals(100.0F - 28.0F, target.m_21223_(), "the claw impales the enemy reached");
        // Holding a sword switches slot 4 to its sword form.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(new SwordItem(Tiers.NETHERITE, 3, -2.4F, new Item.Properties())));
        assertEquals("Sword God Style: Longsword of Light", strike.getName(player.m_9236_(), player));
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        // The invulnerability left by the claw hit is cleared, so the sword's 20 damage is not
        // absorbed.
        target.f_19802_ = 0;
        cast(game, 4);
        assertEquals(100.0F - 28.0F - 20.0F, target.m_21223_(), "the sword slash deals 20 around the dash end, not the claw's 28");
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        // The Damage and Range values are cleared from the player's persistent data so they cannot
        // carry over to later casts by the same player.
        player.getPersistentData().m_128473_("Damage");
        player.getPersistentData().m_128473_("Range");
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        target.m_146870_();
    }

    @Test
    void disturbMagicCollapsesTheFirstEnemysDomainAndAMissReachesTheClientAsNoTarget() throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.player;
        // The domain caster stands 10 blocks straight ahead along +z.
        Monster caster = mob(game.server.overworld(), 0.5, 10.5, false);
        caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 200, 0));
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        int seen = Minecraft.m_91087_().f_91073_.particles.size();
        cast(game, 5);
        // The extra tick lets the particles from the cast tick reach the client before they are
        // counted.
        game.tick(1);
        assertFalse(caster.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()), "its domain collapses");
        // The cooldown lasts 100 ticks, which is 5 seconds, less the 2 ticks already run. The
        // tolerance is 1.
        assertEquals(100 - 2, caster.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19557_(), 1, "it cannot cast for 5 seconds");
        // The 16 cast particles plus 21 hit particles make the 37 new particles.
        assertEquals(16 + 21, clientParticlesSince(seen).size(), "the client shows the cast and the hit on the target");
        caster.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 200, 0));
        // Yaw 180 faces -z, so the caster is now directly behind the player.
        player.m_7678_(0.5, 64, 0.5, 180, 0);
        seen = Minecraft.m_91087_().f_91073_.particles.size();
        cast(game, 5);
        game.tick(1);
        assertTrue(caster.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) && !caster.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()),
                "an enemy behind is missed");
        assertEquals(16, clientParticlesSince(seen).size(), "a miss shows the cast only");
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        caster.m_146870_();
    }
}
