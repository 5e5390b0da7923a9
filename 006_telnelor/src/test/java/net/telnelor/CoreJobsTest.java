/*
 * Every test shares one game and one player, so start records the entities in every level, a copy
 * of the player's persistent data and the player's position, and cleanUp undoes what the test
 * changed. Mobs are placed along the player's +z axis with spawn, and dummy gives them enough
 * health to survive several hits. Skills are cast through AIUtils.castSkill and followed tick by
 * tick, with assertions on health, motion and persistent data. Capture tests post the interact
 * event straight to the Forge bus and then find the spirit again by UUID in the storage dimension.
 */
package net.telnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.api.JJCLibraryAPI;
import net.api.PermissionsAPI;
import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.entity.GojoSatoruSchoolDaysEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables.PlayerVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.entity.mob.VengefulCSGojoEntity;
import net.telnelor.entity.skill.VengefulBlueEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModItems;
import net.telnelor.network.KeyCursedReversalTechnique;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Game;

/** The core's Hexa-Blue, CRT key, death-spawned Gojo, Daido's sword, Toichiro's technique, Blitz Rush and the Singularity Eye's capture. */
class CoreJobsTest {
    private Game game;
    private ServerLevel level;
    private Set<Entity> before;
    private CompoundTag playerData;
    private Vec3 playerPos;

    @BeforeEach
    void start() throws Exception {
        // The set of entities taken here is what cleanUp uses to tell the test's own spawns from
        // the world's.
        game = Game.start();
        level = game.server.overworld();
        before = new HashSet<>();
        for (ServerLevel l : game.server.levels()) before.addAll(l.entities());
        ServerPlayer p = game.player;
        // Kept apart from the live tag so cleanUp can write these values back after the test has
        // changed them.
        playerData = p.getPersistentData().m_6426_();
        playerPos = p.m_20182_();
        // Facing south (+z), level, so "in front" is plain to place.
        p.m_7678_(playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_, 0, 0);
    }

    /** Removes what the test spawned and gives the shared player back its data, place, hands, effects and cursed energy. */
    @AfterEach
    void cleanUp() {
        // The entity list is copied first because discarding entities while iterating the level's
        // own list could change it.
        for (ServerLevel l : game.server.levels())
            for (Entity e : new ArrayList<>(l.entities())) if (!before.contains(e)) e.m_146870_();
        ServerPlayer p = game.player;
        // The key is released and two ticks pass before the data is reset, so the release is
        // handled on the server first and cannot act on the restored data.
        KeyCursedReversalTechnique.KEY_CRT.setDown(false);
        game.tick(2);
        // Keys are copied to a list before removal; this also drops keys the test added, which the
        // restore below would not overwrite.
        for (String key : new ArrayList<>(p.getPersistentData().m_128431_())) p.getPersistentData().m_128473_(key);
        for (String key : playerData.m_128431_()) p.getPersistentData().m_128365_(key, playerData.m_128423_(key));
        p.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        p.m_21195_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get());
        p.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
        p.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        p.m_20256_(Vec3.f_82478_);
        p.m_7678_(playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_, 0, 0);
        // The chained assignment zeroes both current and maximum cursed energy.
        vars(p).PlayerCursePower = vars(p).PlayerCursePowerMAX = 0;
    }

    private static PlayerVariables vars(ServerPlayer p) {
        // Yields null if the player lacks the capability, and callers then read its fields
        // directly.
        return p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    /** Spawns a mob dz blocks south of the player, as a spawn egg does (its spawn finished). */
    private <T extends Entity> T spawn(EntityType<T> type, double dz) {
        // The point dz blocks along +z is turned into the block that holds it, so mobs stand in
        // the player's line of sight.
        BlockPos pos = BlockPos.m_274561_(game.player.m_20185_(), game.player.m_20186_(), game.player.m_20189_() + dz);
        return type.m_262451_(level, null, null, pos, MobSpawnType.SPAWN_EGG, false, false);
    }

    /** A plain host mob with a lot of health, dz blocks in front of the player. */
    private LivingEntity dummy(double dz) {
        LivingEntity target = (LivingEntity) spawn(JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get(), dz);
        // Max health is raised before health is set, since health is capped by the maximum in
        // force at that moment.
        target.m_21051_(Attributes.f_22276_).m_22100_(1000);
        target.m_21153_(1000);
        return target;
    }

    private void giveCursedEnergy() {
        // Current and maximum are both set to 5000, so the current value is never above the
        // maximum.
        vars(game.player).PlayerCursePowerMAX = vars(game.player).PlayerCursePower = 5000;
    }

    @Test
    void hexaBluesHitATargetNotEachOther() {
        ServerPlayer player = game.player;
        LivingEntity target = dummy(8);
        giveCursedEnergy();
        // The skill is started for the player directly, without a key press.
        AIUtils.castSkill(player, 230008, 0, true);
        // Held for two charge levels (16 ticks each): three blues.
        player.getPersistentData().m_128379_("PRESS_Z", true);
        // 33 ticks is two full 16-tick levels and one more tick.
        game.tick(33);
        player.getPersistentData().m_128379_("PRESS_Z", false);
        // The search box is the player's box grown by 64 blocks on each side, wide enough to hold
        // every blue just spawned.
        List<VengefulBlueEntity> blues = level.m_6443_(VengefulBlueEntity.class, player.m_20191_().m_82400_(64), e -> true);
        assertEquals(3, blues.size());
        // Ten ticks pass before the lock check so each blue has had time to choose its target.
        game.tick(10);
        for (VengefulBlueEntity blue : blues)
            assertEquals(target.m_20149_(), blue.getPersistentData().m_128461_("LockedTargetUUID"), "blue #" + blue.m_19879_());
        // They pull it about in the air (nothing falls here) until one meets it.
        for (int tick = 0; tick < 200 && target.m_21223_() == 1000; tick++) game.tick(1);
        assertTrue(target.m_21223_() < 1000, "the target was hit");
    }

    @Test
    void theCrtKeyStartsAndStopsReverseCursedTechniqueOnlyForAPlayerAllowedCrt() {
        ServerPlayer player = game.player;
        // The press comes before any permission is granted, so the effect must not appear.
        press(true);
        assertFalse(player.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get()), "not allowed CRT");
        // The key goes up before the grant, so the next call is a fresh press.
        press(false);
        PermissionsAPI.grantCRT(player, false);
        press(true);
        assertTrue(player.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get()), "pressed");
        press(false);
        assertFalse(player.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get()), "released");
        // Once released, the PRESS_CRT key must be gone from the data, not merely false.
        assertFalse(player.getPersistentData().m_128441_("PRESS_CRT"));
    }

    /** N held or let go on the client; the message reaches the server through the channel. */
    private void press(boolean down) {
        KeyCursedReversalTechnique.KEY_CRT.setDown(down);
        game.tick(2);
    }

    @Test
    void theSchoolDaysGojoKilledWhileDyingComesBackAsAVengefulGojo() {
        GojoSatoruSchoolDaysEntity gojo = spawn(JujutsucraftModEntities.GOJO_SATORU_SCHOOL_DAYS.get(), 6);
        // A nonzero cnt_dying marks this Gojo as dying before the killing blow.
        gojo.getPersistentData().m_128347_("cnt_dying", 1);
        // 10000 player-attack damage kills in one hit whatever its health, so the killer is the
        // player.
        gojo.m_6469_(gojo.m_269291_().m_269075_(game.player), 10000);
        // The search uses the dead Gojo's box grown by 2 blocks, so the new Gojo must appear where
        // the old one fell.
        List<VengefulCSGojoEntity> vengeful = level.m_6443_(VengefulCSGojoEntity.class, gojo.m_20191_().m_82400_(2), e -> true);
        assertEquals(1, vengeful.size());
        CompoundTag data = vengeful.get(0).getPersistentData();
        assertEquals(30, data.m_128459_("JujutsuGradeLevel"));
        assertEquals(1000, data.m_128459_("MobCursePowerMAX"));
        assertEquals(1000, data.m_128459_("MobCursePower"));
        assertTrue(data.m_128471_("CursedSpirit") && data.m_128471_("VengefulCursedSpirit"));
        assertFalse(data.m_128471_("JujutsuSorcerer"));
    }

    @Test
    void daidoKusakabeHoldsASword() {
        assertTrue(spawn(AnomaliesModEntities.DAIDO_KUSAKABE.get(), 6).m_21205_().m_41720_() instanceof SwordItem);
    }

    @Test
    void toichiroSuzukisTechniqueIsAuraOutput() {
        assertEquals(2600, spawn(AnomaliesModEntities.TOICHIRO_SUZUKI.get(), 6).getPersistentData().m_128459_("MobCurseTechnique"));
        // The value stored on the spawned mob and the library's lookup by type id must agree.
        assertEquals(2600, JJCLibraryAPI.getTechniqueForMob(EntityType.m_20613_(AnomaliesModEntities.TOICHIRO_SUZUKI.get())));
    }

    @Test
    void aBlitzRushLandsEachStrikeAndItsLastThrowsTheTargetAway() {
        LivingEntity target = dummy(5);
        giveCursedEnergy();
        AIUtils.castSkill(game.player, 260005, 0, true);
        int landed = 0;
        float health = target.m_21223_();
        Vec3 thrown = null, away = null;
        // A tick in which health drops counts as one strike, even if several hits land in it; only
        // the fifth drop records velocity and the offset from the player.
        for (int tick = 0; tick < 20; tick++) {
            game.tick(1);
            if (target.m_21223_() < health && ++landed == 5) {
                thrown = target.m_20184_();
                away = target.m_20182_().m_82546_(game.player.m_20182_());
            }
            health = target.m_21223_();
        }
        // Exactly five is required, so a sixth drop also fails.
        assertEquals(5, landed);
        // The finisher throws the target from where the user stands, not down.
        assertTrue(thrown.f_82480_ >= 0 && thrown.m_165924_() > 1.0, "thrown: " + thrown);
        // The horizontal dot product must exceed 0.9 times the product of the horizontal lengths,
        // so the cosine of the angle is above 0.9, within about 26 degrees. For thrown (2,0,0) and
        // away (5,0,1) the dot product is 10 and 0.9 × 2 × 5.099 ≈ 9.18, so it passes.
        assertTrue(thrown.f_82479_ * away.f_82479_ + thrown.f_82481_ * away.f_82481_ > 0.9 * thrown.m_165924_() * away.m_165924_(), "away: " + thrown + " " + away);
        assertEquals(0, game.player.getPersistentData().m_128459_("skill"), "the rush is over");
    }

    @Test
    void aBlitzRushWithNoEnemyInFrontBlinksAheadAndEnds() {
        ServerPlayer player = game.player;
        // The only target stands 5 blocks behind the player, against the facing direction.
        LivingEntity behind = dummy(-5);
        giveCursedEnergy();
        AIUtils.castSkill(player, 260005, 0, true);
        game.tick(1);
        // After one tick the player must be exactly 8 blocks further along +z, within 0.001.
        assertEquals(playerPos.f_82481_ + 8, player.m_20189_(), 0.001);
        assertEquals(1000, behind.m_21223_());
        assertEquals(0, player.getPersistentData().m_128459_("skill"));
    }

    @Test
    void theSchoolDaysGojoComesBackOnlyWhenDyingAndKilledBySomeone() {
        GojoSatoruSchoolDaysEntity notDying = spawn(JujutsucraftModEntities.GOJO_SATORU_SCHOOL_DAYS.get(), 6);
        notDying.m_6469_(notDying.m_269291_().m_269075_(game.player), 10000);
        // This one is dying but is killed by a source with no attacker, so only the first
        // condition holds; the other Gojo has a killer but is not dying.
        GojoSatoruSchoolDaysEntity noKiller = spawn(JujutsucraftModEntities.GOJO_SATORU_SCHOOL_DAYS.get(), -6);
        noKiller.getPersistentData().m_128347_("cnt_dying", 1);
        noKiller.m_6469_(noKiller.m_269291_().m_269425_(), 10000);
        // Both must be dead, so the missing Vengeful Gojo cannot come from a survivor.
        assertTrue(notDying.m_21224_() && noKiller.m_21224_());
        assertEquals(0, level.m_6443_(VengefulCSGojoEntity.class, game.player.m_20191_().m_82400_(16), e -> true).size());
    }

    @Test
    void aSpiritTheSingularityEyeCapturesKeepsItsHealthInTheStorageDimension() {
        ServerPlayer player = game.player;
        DimpleEntity spirit = spawn(AnomaliesModEntities.DIMPLE.get(), 3);
        // In its second form, with the 600 max health that form has.
        spirit.m_20088_().m_135381_(DimpleEntity.DATA_form, 1);
        // Max health is set before health so the 90 below is not capped by a lower maximum.
        spirit.m_21051_(Attributes.f_22276_).m_22100_(600);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(AnomaliesModItems.SINGULARITY_EYE.get()));
        // 90 of 600 is 15 percent of full health.
        spirit.m_21153_(90);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, spirit));
        game.tick(125);
        ServerLevel storage = game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("jujutsucraft", "cursed_spirit_manipulation_dimension")));
        // The spirit is looked up by the UUID it had in the overworld.
        LivingEntity stored = (LivingEntity) storage.m_8791_(spirit.m_20148_());
        assertEquals(600, stored.m_21233_());
        assertEquals(600, stored.m_21223_(), "healed in full before the move");
    }

    @Test
    void theChunkAnAbsorbedSpiritIsSentToIsKeptLoaded() {
        DimpleEntity spirit = spawn(AnomaliesModEntities.DIMPLE.get(), 3);
        game.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(AnomaliesModItems.SINGULARITY_EYE.get()));
        // Health is set to a tenth of the spirit's maximum.
        spirit.m_21153_(spirit.m_21233_() * 0.1f);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(game.player, InteractionHand.MAIN_HAND, spirit));
        game.tick(125);
        ServerLevel storage = game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("jujutsucraft", "cursed_spirit_manipulation_dimension")));
        BlockPos at = storage.m_8791_(spirit.m_20148_()).m_20183_();
        // Chunk coordinates are block coordinates shifted right by 4, with chunk x in the low 32
        // bits and chunk z in the high 32 bits. Masking with 0xFFFFFFFFL keeps a negative x from
        // filling the high half. For block x -20 and z 35 the chunk is (-2, 2), packed as
        // 0x00000002FFFFFFFE.
        assertTrue(storage.forcedChunks.contains((long) (at.m_123341_() >> 4) & 0xFFFFFFFFL | ((long) (at.m_123343_() >> 4) & 0xFFFFFFFFL) << 32));
    }
}
