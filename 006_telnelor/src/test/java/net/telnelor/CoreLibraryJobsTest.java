/*
 * Each test starts its own game and works far from the player at its own distant coordinates, so
 * the tests' mobs stay apart. Mobs are spawned as summoned and then given up to 200 ticks to
 * finish materializing before they are used. Targets are read from SmartBrainLib's brain memory,
 * and advancements from the player's advancement progress. Every test discards what it spawned at
 * the end.
 */
package net.telnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.telnelor.entity.mob.DaidoKusakabeEntity;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.entity.mob.GodaMusashiEntity;
import net.telnelor.entity.mob.RikaAUEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The core's jobs that rest on the technique library, SmartBrainLib and JujutsuCraft: Rika AU's fight, Goda Musashi and his Dimple as allies, the defeat advancements. */
class CoreLibraryJobsTest {
    @Test
    void rikaAUHitsItsTarget() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        RikaAUEntity rika = AnomaliesModEntities.RIKA_AU.get().m_262451_(level, null, null, BlockPos.m_274561_(-5000, 64, -5000), MobSpawnType.MOB_SUMMONED, false, false);
        // The wait ends as soon as materializing stops, or after 200 ticks.
        for (int i = 0; i < 200 && rika.isMaterializing(); i++) game.tick(1);
        Mob foe = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        foe.m_21051_(Attributes.f_22276_).m_22100_(1000);
        foe.m_21153_(1000);
        // The foe has its AI switched off, so it stays where it is placed and does not fight back.
        foe.m_21557_(true);
        // The foe stands about a block from Rika's spawn block, close enough to be taken as its
        // target.
        foe.m_7678_(-4999.5, 64, -4998.5, 0, 0);
        level.m_7967_(foe);
        // Ticks stop at the first damage, or after 40 ticks.
        for (int i = 0; i < 40 && foe.m_21223_() == 1000; i++) game.tick(1);
        assertSame(foe, BrainUtils.getTargetOfEntity(rika), "it takes the foe beside it as its target");
        assertTrue(foe.m_21223_() < 1000, "and hits it");
        // The foe's recorded attacker must be Rika itself, not some other mob.
        assertSame(rika, foe.m_21188_());
        rika.m_146870_();
        foe.m_146870_();
    }

    @Test
    void godaMusashiNeverTargetsTheDimpleThatSharesHisFriendNumberNorDoesItTargetItself() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        GodaMusashiEntity goda = AnomaliesModEntities.GODA_MUSASHI.get().m_262451_(level, null, null, BlockPos.m_274561_(-5200, 64, -5200), MobSpawnType.MOB_SUMMONED, false, false);
        // The companion Dimple is found through the UUID string Goda stores under
        // "DimpleCompanion".
        DimpleEntity dimple = (DimpleEntity) level.m_8791_(UUID.fromString(goda.getPersistentData().m_128461_("DimpleCompanion")));
        // A nonzero friend number is required, so the check below cannot pass just because both
        // numbers are zero.
        assertTrue(goda.getPersistentData().m_128459_("friend_num") != 0);
        for (int i = 0; i < 100; i++) {
            game.tick(1);
            LivingEntity godaTarget = BrainUtils.getTargetOfEntity(goda), dimpleTarget = BrainUtils.getTargetOfEntity(dimple);
            // Checked every tick for 100 ticks, so a target picked for even one tick fails.
            assertTrue(godaTarget != dimple && dimpleTarget != dimple, "tick " + i + ": " + godaTarget + ", " + dimpleTarget);
        }
        // Full health after 100 ticks shows the Dimple never hurt him.
        assertEquals(goda.m_21233_(), goda.m_21223_(), "nor does the Dimple hurt him");
        goda.m_146870_();
        dimple.m_146870_();
    }

    @Test
    void killingDaidoKusakabeAwardsItsDefeatAdvancementToTheKillerOnly() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer player = game.player;
        Advancement daidoBeaten = game.server.m_129889_().m_136041_(new ResourceLocation("anomalies", "battle/beat_daido_kusakabe"));
        Advancement godaBeaten = game.server.m_129889_().m_136041_(new ResourceLocation("anomalies", "battle/beat_goda_musashi"));
        GodaMusashiEntity goda = AnomaliesModEntities.GODA_MUSASHI.get().m_262451_(level, null, null, BlockPos.m_274561_(-5400, 64, -5400), MobSpawnType.MOB_SUMMONED, false, false);
        for (int i = 0; i < 200 && goda.isMaterializing(); i++) game.tick(1);
        goda.m_6074_(); // not killed by a player
        assertFalse(goda.m_6084_());
        // Goda was killed without a player, so his advancement must still be open.
        assertFalse(player.m_8960_().m_135996_(godaBeaten).m_8193_());

        DaidoKusakabeEntity daido = AnomaliesModEntities.DAIDO_KUSAKABE.get().m_262451_(level, null, null, BlockPos.m_274561_(-5300, 64, -5300), MobSpawnType.MOB_SUMMONED, false, false);
        for (int i = 0; i < 200 && daido.isMaterializing(); i++) game.tick(1);
        // Daido's advancement is checked as open before the kill, so the later check proves the
        // kill completed it.
        assertFalse(player.m_8960_().m_135996_(daidoBeaten).m_8193_());
        daido.m_21153_(1);
        for (int i = 0; i < 20 && daido.m_6084_(); i++) {
            // The invulnerability timer is reset before each hit so every 1000-damage player
            // attack lands, up to 20 tries.
            daido.f_19802_ = 0;
            daido.m_6469_(player.m_269291_().m_269075_(player), 1000);
            game.tick(1);
        }
        assertFalse(daido.m_6084_());
        assertTrue(player.m_8960_().m_135996_(daidoBeaten).m_8193_(), "anomalies:battle/beat_daido_kusakabe is done");
        // Every Dimple in the region around both spawns is discarded, including Goda's companion.
        level.m_45976_(DimpleEntity.class, new AABB(-5500, 0, -5500, -5300, 200, -5300)).forEach(e -> e.m_146870_());
        goda.m_146870_();
        daido.m_146870_();
    }
}
