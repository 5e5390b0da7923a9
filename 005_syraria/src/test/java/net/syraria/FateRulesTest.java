/*
 * Checks the rules behind Gilgamesh's weapons and Babylon. Ea is summoned only with a Babylon Key
 * in hand; it drains cursed power and hands over the sword when pulled. A thrown chain dagger
 * hooks what it hits, and using it again pulls either the hooked entity or the thrower. A storage
 * gate absorbs nearby weapons into its owner's vault, and only the owner can open it. Leaving
 * Babylon returns each traveler to where they entered, or to the top of their own column. Ea beams
 * deal damage and spawn client particles. Each test uses distant coordinates so that the tests do
 * not share entities.
 */
package net.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.syraria.entity.BabylonStorageGateEntity;
import net.syraria.entity.skill.BabylonWeaponEntity;
import net.syraria.entity.skill.ChainDaggerEntity;
import net.syraria.entity.skill.EaBeamEntity;
import net.syraria.init.Dimensions;
import net.syraria.init.Entities;
import net.syraria.init.Items;
import net.syraria.util.BabylonVaultStorage;

import org.junit.jupiter.api.Test;

import standin.Game;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;

/** The rules Ea's summoning, the chain dagger, the Babylon gate and vault, and the Ea beam rest on. */
class FateRulesTest {
    /**
     * The skill value that starts Ea's summoning when it is written to a player's "skill" tag and
     * applied through AIUtils.
     */
    private static final double EA = 270008;

    /**
     * Creates a player in the given level at the given spot and adds it to the level before
     * returning it, so it ticks with the game.
     */
    private static ServerPlayer player(Game game, ServerLevel level, String name, double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(game.server, level, name);
        p.m_7678_(x, y, z, 0, 0);
        level.m_7967_(p);
        return p;
    }

    /** A plain mob with no AI of its own, with 1000 health. */
    private static Mob mob(ServerLevel level, double x, double z) {
        // The max health attribute is raised to 1000 before health is set to 1000; otherwise the
        // set would be capped at the default maximum.
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    @Test
    void eaIsSummonedOnlyWithTheKeyAndIsHandedOverOnAPullForAKey() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer king = player(game, level, "King", 9000.5, 64, 9000.5);
        king.getPersistentData().m_128347_("skill", EA);
        AIUtils.applyCursedTechnique(king);
        game.tick(1);
        // Without the key the skill ends within one tick, resetting "skill" to 0, and the first
        // message shown to the player explains why.
        assertEquals(0, king.getPersistentData().m_128459_("skill")); // no key in hand: ends at once
        assertEquals("You must hold the Babylon Key to unlock the gate!", king.shownMessages.get(0).getString());

        JujutsucraftModVariables.PlayerVariables vars = king.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(v -> v).orElse(null);
        // Both current and maximum cursed power are set to 1000, so after 20 ticks the 150 spent
        // leaves 850.
        vars.PlayerCursePowerMAX = vars.PlayerCursePower = 1000;
        king.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.BABYLON_KEY.get()));
        // Spare keys go into the inventory; after the pull, the stack in slot 0 is counted to show
        // that exactly one key was used.
        king.m_150109_().add(new ItemStack(Items.BABYLON_KEY.get(), 2));
        king.getPersistentData().m_128379_("PRESS_Z", true);
        king.getPersistentData().m_128347_("skill", EA);
        AIUtils.applyCursedTechnique(king);
        game.tick(20);
        assertEquals(850, vars.PlayerCursePower); // 150 at tick 20
        game.tick(20); // tick 40: Ea rises through a gate before the king
        // Ea is found among the BabylonWeaponEntity instances within 4 blocks of the king; the
        // test takes the first match and checks that it is the Ea summon.
        BabylonWeaponEntity ea = level.m_45976_(BabylonWeaponEntity.class, king.m_20191_().m_82400_(4)).get(0);
        assertTrue(ea.isEaSummon());
        game.tick(40); // the gate opens
        // Before the gate opens at tick 80, pulling is not what is tested. After it opens, a use
        // by the king starts the pull and is answered with CONSUME.
        assertEquals(InteractionResult.CONSUME, ea.m_6096_(king, InteractionHand.MAIN_HAND));
        assertTrue(ea.isPulling());
        game.tick(40);
        assertEquals(1, king.m_150109_().m_8020_(0).m_41613_()); // one key spent
        assertTrue(king.m_150109_().items.stream().anyMatch(s -> s.m_150930_(Items.SWORD_OF_RUPTURE.get())));
        assertTrue(ea.despawning());
        ea.m_146870_();
        king.m_146870_();
    }

    @Test
    void aChainDaggerHooksWhatItHitsAndRetractingPullsTheHookedOrTheThrower() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer hunter = player(game, level, "Hunter", 9200.5, 64, 9200.5);
        Mob prey = mob(level, 9200.5, 9206.5);
        ItemStack dagger = new ItemStack(Items.CHAIN_DAGGER.get());
        hunter.m_8061_(EquipmentSlot.MAINHAND, dagger);
        // The prey is six blocks along +z, where the dagger is thrown, so it is hit within four
        // ticks for 12 damage.
        dagger.m_41720_().m_7203_(level, hunter, InteractionHand.MAIN_HAND); // thrown the way the hunter looks (+z)
        ChainDaggerEntity thrown = level.m_45976_(ChainDaggerEntity.class, hunter.m_20191_().m_82400_(2)).get(0);
        game.tick(4);
        assertEquals(1000 - 12, prey.m_21223_());
        // The hooked entity's id is kept in synced entity data, so the client can also see which
        // entity is on the chain.
        assertEquals(prey.m_19879_(), thrown.m_20088_().m_135370_(ChainDaggerEntity.HOOKED_ENTITY));
        // The prey is put back at its hooked spot because the hit's knockback moved it; that makes
        // the pull velocity predictable.
        prey.m_6034_(9200.5, 64, 9206.5); // back where it was hooked, before the hit's knockback
        dagger.m_41720_().m_7203_(level, hunter, InteractionHand.MAIN_HAND); // used again: retracts, pulling the prey in
        assertTrue(thrown.isRetracting());
        // Retracting gives the hooked prey 2.5 back toward the hunter along -z and 0.4 upward, all
        // at once and before any tick.
        assertEquals(new Vec3(0, 0.4, -2.5), prey.m_20184_());
        game.tick(10);
        // After ten ticks the dagger has come back and been removed.
        assertTrue(thrown.m_213877_()); // caught back by the hunter

        // The hunter moves to open ground, so the next throw hooks nothing.
        hunter.m_6021_(9300.5, 64, 9300.5);
        dagger.m_41720_().m_7203_(level, hunter, InteractionHand.MAIN_HAND);
        game.tick(3); // into thin air
        dagger.m_41720_().m_7203_(level, hunter, InteractionHand.MAIN_HAND);
        // With nothing hooked, retracting pulls the hunter toward the dagger instead: the same 2.5
        // forward and 0.4 upward, now along +z.
        assertTrue(hunter.m_20184_().f_82481_ > 2.4 && hunter.m_20184_().f_82480_ > 0.39); // the hunter is pulled to the dagger
        game.tick(10);
        // No dagger is left anywhere within 48 blocks once the hunter has been pulled in.
        assertTrue(level.m_45976_(ChainDaggerEntity.class, hunter.m_20191_().m_82400_(48)).isEmpty());
        hunter.m_146870_();
        prey.m_146870_();
    }

    @Test
    void theStorageGateStoresNearbyWeaponsInItsOwnersVaultWhichOnlyTheOwnerOpens() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer owner = player(game, level, "Gil", 9400.5, 64, 9400.5), stranger = player(game, level, "Stranger", 9398.5, 64, 9400.5);
        BabylonStorageGateEntity gate = new BabylonStorageGateEntity(Entities.BABYLON_STORAGE_GATE.get(), level);
        gate.m_6034_(9400.5, 64, 9404.5);
        // The owner is set in persistent data before the gate is added to the level, so the gate
        // already knows its owner on its first tick.
        gate.getPersistentData().m_128359_("OWNER_UUID", owner.m_20149_());
        level.m_7967_(gate);
        // Both items drop at the gate's own position; one tick later only the weapon has been
        // taken.
        ItemEntity sword = new ItemEntity(level, 9400.5, 64, 9404.5, new ItemStack(Items.GRAM.get()));
        ItemEntity key = new ItemEntity(level, 9400.5, 64, 9404.5, new ItemStack(Items.BABYLON_KEY.get()));
        level.m_7967_(sword);
        level.m_7967_(key);
        game.tick(1);
        assertTrue(sword.m_213877_());
        assertFalse(key.m_213877_()); // not a weapon
        assertTrue(BabylonVaultStorage.getVault(owner).m_8020_(0).m_150930_(Items.GRAM.get()));
        // The vault is written under the player's persisted tag, which is why it survives death.
        assertTrue(owner.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128441_("BabylonVault")); // kept across death

        // A stranger's use fails and opens no menu, so the vault's contents are shown only to the
        // owner.
        assertEquals(InteractionResult.FAIL, gate.m_6096_(stranger, InteractionHand.MAIN_HAND));
        assertNull(stranger.openMenu);
        // The owner's use opens a chest menu whose first slot holds the stored Gram.
        assertEquals(InteractionResult.CONSUME, gate.m_6096_(owner, InteractionHand.MAIN_HAND));
        assertTrue(((ChestMenu) owner.openMenu).container.m_8020_(0).m_150930_(Items.GRAM.get()));
        for (Entity e : List.of(owner, stranger, gate, key)) e.m_146870_();
    }

    @Test
    void leavingBabylonTakesEachTravelerBackToWhereTheyEntered() throws Exception {
        Game game = Game.start();
        ServerLevel overworld = game.server.overworld(), babylon = game.server.m_129880_(Dimensions.BABYLON_LEVEL);
        // The friend stands two blocks from the leader and one block higher; that offset shows
        // each return point is stored per traveler rather than copied from the leader.
        ServerPlayer leader = player(game, overworld, "Leader", 9500.5, 70, 9500.5), friend = player(game, overworld, "Friend", 9502.5, 71, 9500.5);
        BabylonStorageGateEntity in = new BabylonStorageGateEntity(Entities.BABYLON_STORAGE_GATE.get(), overworld);
        in.m_6034_(9501, 70, 9501);
        overworld.m_7967_(in);
        leader.m_20260_(true);
        in.m_6096_(leader, InteractionHand.MAIN_HAND); // the friend, within 4 blocks, goes along
        assertSame(babylon, friend.m_9236_());

        BabylonStorageGateEntity out = new BabylonStorageGateEntity(Entities.BABYLON_STORAGE_GATE.get(), babylon);
        out.m_6034_(9501, 4, 9501);
        babylon.m_7967_(out);
        // Only the leader uses the exit gate, but both players are brought back, each to their own
        // exact entry position.
        out.m_6096_(leader, InteractionHand.MAIN_HAND);
        assertSame(overworld, leader.m_9236_());
        assertEquals(new Vec3(9500.5, 70, 9500.5), leader.m_20182_());
        assertEquals(new Vec3(9502.5, 71, 9500.5), friend.m_20182_());
        // The return coordinates are removed once used, so a second exit would not find them.
        assertFalse(leader.getPersistentData().m_128441_("BabylonReturnX")); // used up
        for (Entity e : List.of(leader, friend, in, out)) e.m_146870_();
    }

    @Test
    void leavingBabylonWithNoWayBackLandsOnTopOfTheTravelersOwnColumn() throws Exception {
        Game game = Game.start();
        ServerLevel overworld = game.server.overworld(), babylon = game.server.m_129880_(Dimensions.BABYLON_LEVEL);
        // Five grass blocks from y 63 to 67 fill column -9601. The wanderer's x and z of -9600.5
        // fall in that column, so it is the wanderer's own column.
        for (int y = 63; y < 68; y++) overworld.m_46597_(new BlockPos(-9601, y, -9601), Blocks.f_50440_.m_49966_()); // a mound under it
        // The gate sits in column -9600, whose ground is only at y 63; landing there would put the
        // wanderer at y 64.
        overworld.m_46597_(new BlockPos(-9600, 63, -9600), Blocks.f_50440_.m_49966_()); // lower ground a column over
        ServerPlayer wanderer = player(game, babylon, "Wanderer", -9600.5, 4, -9600.5);
        BabylonStorageGateEntity out = new BabylonStorageGateEntity(Entities.BABYLON_STORAGE_GATE.get(), babylon);
        out.m_6034_(-9600, 4, -9600);
        babylon.m_7967_(out);
        wanderer.m_20260_(true);
        out.m_6096_(wanderer, InteractionHand.MAIN_HAND);
        assertSame(overworld, wanderer.m_9236_());
        // The top block of the mound is at y 67, so the wanderer lands at 68. This shows the
        // landing follows the traveler's column, not the gate's.
        assertEquals(new Vec3(-9600.5, 68, -9600.5), wanderer.m_20182_()); // on the mound, not inside it
        for (Entity e : List.of(wanderer, out)) e.m_146870_();
    }

    @Test
    void anEaBeamHitsAlongItsLengthAndAnOverrunBeamBurstsOnWhatItMeets() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // The client level is read separately because the particles are counted where they are
        // shown, not on the server.
        Level client = Minecraft.m_91087_().f_91073_;
        Mob caster = mob(level, 40.5, 20.5), target = mob(level, 40.5, 30.5); // near the player, so the client gets the VFX
        EaBeamEntity beam = Entities.EA_BEAM.get().m_20615_(level);
        // The beam is set up with a charge of 10, so each hit deals 20 + 2 × 10 = 40 damage. The
        // target is 10 blocks along +z, on the beam's length.
        beam.setup(caster, 10);
        level.m_7967_(beam);
        game.tick(4); // every 4 ticks: 20 + 2 per charge along the beam, impact VFX (packet 9) at its end
        assertEquals(1000 - 40, target.m_21223_());
        Vec3 end = beam.endPosition;
        // Exactly 20 extruding sparks sit at the beam's end position after a single hit.
        assertEquals(20, client.particles.stream().filter(p -> p.type().m_6012_() == LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get()
                && new Vec3(p.x(), p.y(), p.z()).equals(end)).count());

        Mob gunner = mob(level, 60.5, 20.5), prey = mob(level, 60.5, 26.5);
        EaBeamEntity overrun = Entities.EA_BEAM.get().m_20615_(level);
        // The overrun beam moves 1.5 per tick along +z; the prey 6 blocks away is reached within
        // four ticks.
        overrun.setupOverrun(gunner, 10, new Vec3(0, 0, 1.5));
        level.m_7967_(overrun);
        game.tick(4); // bursts on the prey: 10 + charge, burst VFX (packet 8) of 35 wisps per radius (1.5)
        assertTrue(overrun.m_213877_());
        // Its burst deals 10 plus the charge of 10, which is 20.
        assertEquals(1000 - 20, prey.m_21223_());
        // 35 wisps per unit of radius times a radius of 1.5 gives 52.5, so at least 52 wisps are
        // expected in the plane of the burst.
        assertTrue(client.particles.stream().filter(p -> p.type().m_6012_() == LodestoneParticleRegistry.WISP_PARTICLE.get()
                && Math.abs(p.z() - overrun.m_20189_()) < 1e-9).count() >= 52);
        for (Entity e : List.of(caster, target, beam, gunner, prey)) e.m_146870_();
    }
}
