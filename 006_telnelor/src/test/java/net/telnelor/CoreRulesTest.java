/*
 * Exercises the core's rules against one started game. Each test sets up entities, persistent-data
 * flags and capability variables, then drives ticks, forge interact events, library casts or
 * channel messages and checks the result. start snapshots the entities present and the shared
 * player's data, inventory length and base max health. cleanUp rolls all of that back, so tests
 * that use game.player do not pass state on to one another. Tests that need a separate caster
 * build their own ServerPlayer.
 */
package net.telnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.api.JJCLibraryAPI;
import net.api.PermissionsAPI;
import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables.PlayerVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.entity.mob.KeijiMogamiEntity;
import net.telnelor.entity.mob.VengefulCSGojoEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModItems;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.KeyCommandSummonMessage;
import net.telnelor.network.KeyPossessionTechniqueSwap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Game;

/** The rules, branches and error paths the core's jobs rest on. */
class CoreRulesTest {
    private Game game;
    private ServerLevel level;
    /**
     * Entities in any level before the test. cleanUp removes every entity that is not in this set.
     */
    private Set<Entity> before;
    /**
     * Snapshot of the player's persistent data; cleanUp puts its keys back one by one.
     */
    private CompoundTag playerData;
    /**
     * Inventory length before the test. Items appended during a test, such as a captured ball or a
     * picked-up drop, are trimmed back to this length.
     */
    private int inventorySize;
    /**
     * Base value of the max-health attribute before the test. Possession raises it, and cleanUp
     * sets it back.
     */
    private double baseHealth;

    @BeforeEach
    void start() throws Exception {
        game = Game.start();
        level = game.server.overworld();
        before = new HashSet<>();
        // Every level is scanned, not only the overworld, so anything a test spawns elsewhere is
        // also removed afterwards.
        for (ServerLevel l : game.server.levels()) before.addAll(l.entities());
        playerData = game.player.getPersistentData().m_6426_();
        inventorySize = game.player.m_150109_().items.size();
        baseHealth = game.player.m_21051_(Attributes.f_22276_).m_22115_();
    }

    /** Removes what the test spawned and gives the shared player back its data, variables, hands and inventory. */
    @AfterEach
    void cleanUp() {
        for (ServerLevel l : game.server.levels())
            for (Entity e : new ArrayList<>(l.entities())) if (!before.contains(e)) e.m_146870_();
        ServerPlayer p = game.player;
        // All current keys are removed first, over a copy of the key set, so keys a test added do
        // not survive. The snapshot's keys are then put back.
        for (String key : new ArrayList<>(p.getPersistentData().m_128431_())) p.getPersistentData().m_128473_(key);
        for (String key : playerData.m_128431_()) p.getPersistentData().m_128365_(key, playerData.m_128423_(key));
        List<ItemStack> items = p.m_150109_().items;
        while (items.size() > inventorySize) items.remove(items.size() - 1);
        // The main-hand slot is reset separately, since tests put the eye or skill items there and
        // the inventory trimming does not reach it.
        p.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        p.setCrouching(false);
        // KEY_SWAP is a static key shared by all tests. It is released here in case a test failed
        // while holding it down.
        KeyPossessionTechniqueSwap.KEY_SWAP.setDown(false);
        // The base max health is restored before health is set to the resulting maximum. In the
        // other order, a player left possessed would be healed to the wrong value.
        p.m_21051_(Attributes.f_22276_).m_22100_(baseHealth);
        p.m_21153_(p.m_21233_());
        // Only the capability fields these tests write are reset; other fields are left as they
        // are.
        vars(p).PlayerCursePower = vars(p).PlayerCursePowerMAX = vars(p).PlayerCurseTechnique2 = 0;
        vars(p).SecondTechnique = false;
    }

    private static PlayerVariables vars(Player p) {
        // Reads the player's jujutsu variables from its capability. If the capability is absent,
        // this returns null and the caller fails where it uses the result.
        return p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    /** Spawns a mob dx blocks east of the player, as a spawn egg does (its spawn finished, so its stats are set). */
    private <T extends Entity> T spawn(EntityType<T> type, double dx) {
        // Only x is offset; y and z are the player's own. The doubles are turned into a block
        // position, so the offset lands on a whole block.
        BlockPos pos = BlockPos.m_274561_(game.player.m_20185_() + dx, game.player.m_20186_(), game.player.m_20189_());
        return type.m_262451_(level, null, null, pos, MobSpawnType.SPAWN_EGG, false, false);
    }

    private static PlayerInteractEvent.EntityInteract click(Player player, Entity target) {
        // The event is posted on the forge bus and returned, so tests can read whether a handler
        // cancelled it and with what result.
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @Test
    void theHexaBlueCastBlockerStopsOnlyAnArmedPlayersHexaBlue() {
        ServerPlayer player = new ServerPlayer(game.server, level, "Caster");
        PlayerVariables v = vars(player);
        // Casts use skill 230001, which is technique 2300's slot 1. Selection 8 is the Hexa-Blue
        // slot the blocker looks for.
        v.PlayerCurseTechnique = 2300;
        v.PlayerSelectCurseTechnique = 8;
        assertTrue(casts(player), "not armed");
        // HexaBlueArmed is what turns the blocker on. The refusal is the first message shown to
        // this new player.
        player.getPersistentData().m_128379_("HexaBlueArmed", true);
        assertFalse(casts(player), "armed, Hexa-Blue selected");
        assertEquals("§cHexa-Blue is already armed and waiting for targets!", player.shownMessages.get(0).getString());
        // With SecondTechnique on, the selected slot belongs to the other technique, so the armed
        // flag no longer blocks the cast.
        v.SecondTechnique = true;
        assertTrue(casts(player), "armed, the second slot (not Hexa-Blue) in use");
        v.SecondTechnique = false;
        ItemStack skillItem = new ItemStack(AnomaliesModItems.MONOCLE.get());
        // used_item marks the held stack as an active skill item, and its skill value decides
        // whether it counts as Hexa-Blue. 230004 is technique 2300's slot 4 and does not block;
        // 230008 is slot 8 and does.
        skillItem.m_41784_().m_128379_("used_item", true);
        skillItem.m_41784_().m_128347_("skill", 230004);
        player.m_8061_(EquipmentSlot.MAINHAND, skillItem);
        assertTrue(casts(player), "armed, holding another active skill item");
        skillItem.m_41784_().m_128347_("skill", 230008);
        assertFalse(casts(player), "armed, holding the Hexa-Blue skill item");
        // The blocker only applies to players: a mob that carries the same flag still casts.
        DimpleEntity mob = AnomaliesModEntities.DIMPLE.get().m_20615_(level);
        mob.getPersistentData().m_128379_("HexaBlueArmed", true);
        assertTrue(casts(mob), "a flagged mob");
    }

    /** Casts a skill through the library; true if it started. */
    private static boolean casts(Entity entity) {
        // skill is reset to 0 first, so a true result can only come from this call. A started cast
        // leaves 230001 in skill; a blocked cast leaves 0.
        entity.getPersistentData().m_128347_("skill", 0);
        AIUtils.castSkill(entity, 230001, 0, false);
        return entity.getPersistentData().m_128459_("skill") == 230001;
    }

    @Test
    void theSingularityEyeCapturesOnlyAWeakenedSpiritNotAlreadyBeingAbsorbed() {
        ServerPlayer player = game.player;
        DimpleEntity spirit = spawn(AnomaliesModEntities.DIMPLE.get(), 3);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(AnomaliesModItems.SINGULARITY_EYE.get(), 2));
        // At 25% of max health the spirit is too strong. The click is cancelled with FAIL and no
        // absorption starts.
        spirit.m_21153_(spirit.m_21233_() * 0.25f);
        PlayerInteractEvent.EntityInteract strong = click(player, spirit);
        assertTrue(strong.isCanceled() && strong.getCancellationResult() == InteractionResult.FAIL);
        assertFalse(spirit.getPersistentData().m_128471_("IsGettingAbsorbed"));
        // 15% is low enough. The capture consumes one of the two eyes and marks the spirit as
        // being absorbed.
        spirit.m_21153_(spirit.m_21233_() * 0.15f);
        assertEquals(InteractionResult.CONSUME, click(player, spirit).getCancellationResult());
        assertTrue(spirit.getPersistentData().m_128471_("IsGettingAbsorbed"));
        assertEquals(1, player.m_21205_().m_41613_());
        // The spirit stores the capture marker's UUID, which is how the marker entity is found
        // here.
        Entity marker = level.m_8791_(spirit.getPersistentData().m_128342_("CaptureSingularityUUID"));
        assertTrue(marker.getPersistentData().m_128471_("IsCaptureSingularity"));
        // A second click on a spirit that is already being absorbed fails and takes no further
        // eye, so the count stays at 1.
        assertEquals(InteractionResult.FAIL, click(player, spirit).getCancellationResult(), "already being absorbed");
        assertEquals(1, player.m_21205_().m_41613_());
        // 125 ticks lets the absorption finish. The ball is appended as the last inventory slot
        // and carries the spirit's name. Its y_data matches the player's manipulation slot 1, and
        // the marker is gone.
        game.tick(125);
        ItemStack ball = player.m_150109_().items.get(player.m_150109_().items.size() - 1);
        assertEquals(JujutsucraftModItems.CURSED_SPIRIT_BALL.get(), ball.m_41720_());
        assertEquals(spirit.m_5446_().getString(), ball.m_41783_().m_128461_("name_data"));
        assertEquals(ball.m_41783_().m_128459_("y_data"), player.getPersistentData().m_128459_("data_cursed_spirit_manipulation1"));
        assertTrue(marker.m_213877_());
    }

    @Test
    void aTechnique18UserWhoIsNoFriendIsThrownOffAVengefulSpirit() {
        DimpleEntity spirit = spawn(AnomaliesModEntities.DIMPLE.get(), 0);
        ServerPlayer player = new ServerPlayer(game.server, level, "Manipulator");
        // The player stands 2 blocks east of the spirit. The refusal below takes 12 health and
        // pushes the player with x velocity 2.5 and y velocity 0.4.
        player.m_7678_(spirit.m_20185_() + 2, spirit.m_20186_(), spirit.m_20189_(), 0, 0);
        // PlayerCurseTechnique2 set to 18 makes this player a user the spirit checks for
        // friendship.
        vars(player).PlayerCurseTechnique2 = 18;
        spirit.getPersistentData().m_128359_("OWNER_UUID", player.m_20149_());
        // Owner, but both friend numbers unset (0): not a friend.
        PlayerInteractEvent.EntityInteract refused = click(player, spirit);
        assertTrue(refused.isCanceled() && refused.getCancellationResult() == InteractionResult.CONSUME);
        assertEquals(player.m_21233_() - 12, player.m_21223_(), 0.001);
        assertEquals(2.5, player.m_20184_().f_82479_, 0.001);
        assertEquals(0.4, player.m_20184_().f_82480_, 0.001);
        // A friend is the owner whose friend_num equals the spirit's friend_num_worker. Here 7
        // equals 7, so the interaction is not cancelled.
        player.getPersistentData().m_128347_("friend_num", 7);
        spirit.getPersistentData().m_128347_("friend_num_worker", 7);
        assertFalse(click(player, spirit).isCanceled(), "owner with matching friend number");
        // Changing only OWNER_UUID gets the click cancelled again, so both ownership and a
        // matching number are required.
        spirit.getPersistentData().m_128359_("OWNER_UUID", "someone else");
        assertTrue(click(player, spirit).isCanceled(), "matching number, another owner");
    }

    @Test
    void aFreshKeijiMogamiTakesHisTierZeroStatsAndNoHostBuffs() {
        KeijiMogamiEntity mogami = spawn(AnomaliesModEntities.KEIJI_MOGAMI.get(), 6);
        // Two ticks let the spawned Mogami apply its tier stats before the attack-damage attribute
        // is read.
        game.tick(2);
        assertEquals(10, mogami.m_21133_(Attributes.f_22281_), 0.001, "the Mogami base damage at tier 0");
        assertTrue(PermissionsAPI.isCombatType(mogami));
        assertFalse(mogami.m_21023_(MobEffects.f_19596_) || mogami.m_21023_(MobEffects.f_19603_), "no host, no host buffs");
    }

    @Test
    void nothingTargetsOrHurtsWhatIsMaterializingDisintegratingOrBeingAbsorbed() {
        // The mobs are created without being added or spawn-finished, so the target starts out
        // materializing and cannot be targeted.
        DimpleEntity attacker = AnomaliesModEntities.DIMPLE.get().m_20615_(level);
        DimpleEntity target = AnomaliesModEntities.DIMPLE.get().m_20615_(level);
        attacker.m_6710_(target);
        assertNull(attacker.m_5448_(), "materializing");
        // Setting summon ticks to the maximum ends materializing. A nonzero value in
        // target.f_20919_ is then read as disintegrating.
        target.setSummonTicks(target.getMaxSummonTicks());
        target.f_20919_ = 1;
        attacker.m_6710_(target);
        assertNull(attacker.m_5448_(), "disintegrating");
        target.f_20919_ = 0;
        target.getPersistentData().m_128379_("IsGettingAbsorbed", true);
        attacker.m_6710_(target);
        assertNull(attacker.m_5448_(), "being absorbed");
        float health = target.m_21223_();
        // While IsGettingAbsorbed is set, hurt returns false and health stays exactly the same.
        assertFalse(target.m_6469_(target.m_269291_().m_269425_(), 10));
        assertEquals(health, target.m_21223_());
        // Clearing the flag restores both targeting and damage, and 10 damage lowers health by
        // exactly 10.
        target.getPersistentData().m_128379_("IsGettingAbsorbed", false);
        attacker.m_6710_(target);
        assertEquals(target, attacker.m_5448_());
        assertTrue(target.m_6469_(target.m_269291_().m_269425_(), 10));
        assertEquals(health - 10, target.m_21223_());
    }

    @Test
    void possessingAVesselAddsItsStrengthAndReleasingRestoresThePlayer() {
        ServerPlayer player = game.player;
        PlayerVariables v = vars(player);
        // 1000 in both max and current cursed energy pays for the casts. The max is also the base
        // that possession adds to.
        v.PlayerCursePowerMAX = v.PlayerCursePower = 1000;
        // Skill 240005 is technique 2400's slot 5. With no vessel in reach, the skill clears
        // itself back to 0 after one tick.
        AIUtils.castSkill(player, 240005, 0, true);
        game.tick(1);
        assertEquals(0, player.getPersistentData().m_128459_("skill"), "no vessel near: the skill ends");
        // The vessel is spawned 3 blocks away, within the possession's reach.
        DimpleEntity vessel = spawn(AnomaliesModEntities.DIMPLE.get(), 3);
        float vesselHealth = vessel.m_21233_();
        AIUtils.castSkill(player, 240005, 0, true);
        // 46 ticks cover the whole possession: the vessel is removed from the world and its type
        // is recorded in MogamiPossessedMobType.
        game.tick(46);
        assertTrue(vessel.m_213877_());
        assertEquals("anomalies:dimple", player.getPersistentData().m_128461_("MogamiPossessedMobType"));
        // Max cursed energy grows by 5 per point of the vessel's max health, and current energy is
        // filled to the new max. For example, a vessel with 40 max health raises 1000 to 1200.
        assertEquals(1000 + 5 * vesselHealth, v.PlayerCursePowerMAX, 0.001);
        assertEquals(v.PlayerCursePowerMAX, v.PlayerCursePower, 0.001);
        // The second technique becomes 2500, and the player's max health grows by the vessel's max
        // health.
        assertEquals(2500, v.PlayerCurseTechnique2, 0.001);
        assertEquals(baseHealth + vesselHealth, player.m_21233_(), 0.001);
        // The swap key reaches the server through the channel and switches to the vessel's technique.
        KeyPossessionTechniqueSwap.KEY_SWAP.setDown(true);
        game.tick(2);
        KeyPossessionTechniqueSwap.KEY_SWAP.setDown(false);
        // One tick after the key is released lets the server apply the swap before SecondTechnique
        // is read.
        game.tick(1);
        assertTrue(v.SecondTechnique);
        // Casting 240005 again while possessing releases the vessel.
        AIUtils.castSkill(player, 240005, 0, true);
        game.tick(1);
        assertEquals(1000, v.PlayerCursePowerMAX, 0.001);
        // The 500 cost is paid from the raised pool, and the result is then capped at the restored
        // 1000 max. With a 40-health vessel, 1200 - 500 = 700.
        assertEquals(Math.min(1000, 1000 + 5 * vesselHealth - 500), v.PlayerCursePower, 0.001, "the release cast paid its 500");
        assertEquals(0, v.PlayerCurseTechnique2, 0.001);
        assertFalse(v.SecondTechnique);
        assertEquals(baseHealth, player.m_21233_(), 0.001);
        // Release removes both possession keys, the mob type and MogamiOriginalMaxCE.
        assertFalse(player.getPersistentData().m_128441_("MogamiPossessedMobType") || player.getPersistentData().m_128441_("MogamiOriginalMaxCE"));
        // The vessel comes back as a live Dimple within 3 blocks of the player's bounding box.
        assertEquals(1, level.m_6443_(DimpleEntity.class, player.m_20191_().m_82400_(3), e -> e.m_6084_()).size(), "the vessel is back");
    }

    @Test
    void theCommandKeyCyclesSkillsAndCommandsASummonOnlyWhenPaidAndFree() {
        ServerPlayer player = game.player;
        PlayerVariables v = vars(player);
        VengefulCSGojoEntity summon = spawn(AnomaliesModEntities.VENGEFUL_CS_GOJO.get(), 4);
        // With its AI off, the summon acts only when it is commanded.
        summon.m_21557_(true);
        summon.getPersistentData().m_128359_("OWNER_UUID", player.m_20149_());
        game.tick(10); // the anti-spam rule measures from game time 0
        v.PlayerCursePower = 300;
        // With 300 energy the 400-cost Amped Blue is refused. Energy stays the same, and the
        // refusal is the last message shown.
        command();
        assertEquals(300, v.PlayerCursePower, "Amped Blue costs 400");
        assertEquals("§cNot enough Cursed Energy! (Requires 400)", player.shownMessages.get(player.shownMessages.size() - 1).getString());
        v.PlayerCursePower = 1000;
        // With 1000 energy the command goes through: 400 is charged and the summon gets the
        // cooldown effect.
        command();
        assertEquals(600, v.PlayerCursePower);
        assertTrue(summon.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()));
        JJCLibraryAPI.endSkill(summon); // its skill is over, its cooldown is not
        // A summon still under the cooldown effect counts as busy, and the command is refused
        // before any energy is charged.
        command();
        assertEquals(600, v.PlayerCursePower, "a busy summon costs nothing");
        assertEquals("§cSummon is currently busy!", player.shownMessages.get(player.shownMessages.size() - 1).getString());
        // While crouching, the command key cycles the selected skill instead. Index 3 advances and
        // wraps to 0.
        player.setCrouching(true);
        player.getPersistentData().m_128405_("VCS_SelectedSkillIndex", 3);
        // Two messages arrive in the same tick. Only the first is handled, so the index moves by
        // one step, not two.
        AnomaliesModNetwork.PACKET_HANDLER.sendToServer(new KeyCommandSummonMessage());
        command();
        assertEquals(0, player.getPersistentData().m_128451_("VCS_SelectedSkillIndex"), "wraps once; the second press in a tick is spam");
    }

    /** One command sent through the channel, then ten ticks so the next is not spam. */
    private void command() {
        AnomaliesModNetwork.PACKET_HANDLER.sendToServer(new KeyCommandSummonMessage());
        game.tick(10);
    }

    @Test
    void pickingUpAnEpicDropStripsItsMarksAndAnEmptyTag() {
        ServerPlayer player = game.player;
        List<ItemStack> picked = new ArrayList<>();
        // One unnamed drop and one named drop. Pickup strips OmegaEpicDrop and OmegaDropColor.
        // That empties the first stack's tag, which is then dropped entirely, while the second
        // keeps only Owner.
        for (boolean named : new boolean[] {false, true}) {
            ItemStack stack = new ItemStack(AnomaliesModItems.MONOCLE.get());
            stack.m_41784_().m_128379_("OmegaEpicDrop", true);
            stack.m_41784_().m_128405_("OmegaDropColor", 0xFF00FF);
            if (named) stack.m_41784_().m_128359_("Owner", "Dev");
            ItemEntity drop = new ItemEntity(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), stack);
            drop.m_32010_(0);
            level.m_7967_(drop);
            game.tick(1);
            assertTrue(drop.m_213877_());
            // The picked-up stack is appended as the last inventory slot, which is where it is
            // read from.
            picked.add(player.m_150109_().items.get(player.m_150109_().items.size() - 1));
        }
        assertNull(picked.get(0).m_41783_());
        assertEquals(Set.of("Owner"), picked.get(1).m_41783_().m_128431_());
    }
}
