/*
 * This file holds two tests. The first selects the Dismantle Net slot with shift-uses of the
 * Technique Debug Stick on a Heian Sukuna, then uses it without shift and waits for a
 * DismantleNetEntity within 30 blocks. The second spawns five Void Generals a few blocks apart,
 * next to a dummy with no AI. On every tick it checks that no general targets another general.
 * Within 200 ticks every general must target the dummy.
 */
package net.peldania;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.peldania.entity.mob.HeianSukunaEntity;
import net.peldania.entity.mob.voidgenerals.BaseVoidGeneralEntity;
import net.peldania.entity.skill.DismantleNetEntity;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The Technique Debug Stick's forced cast runs; Void Generals, all sorcerers, leave each other alone and take the enemy beside them. */
class ForcedCastAndVoidGeneralsTest {
    /**
     * This spawns the given type at height 64 as a summoned mob and returns the spawned entity.
     */
    private static <T extends BaseAnomalousEntity> T spawn(Game game, EntityType<T> type, int x, int z) {
        return type.m_262451_(game.server.overworld(), null, null, BlockPos.m_274561_(x, 64, z), MobSpawnType.MOB_SUMMONED, false, false);
    }

    @Test
    void theDebugSticksForcedDismantleNetMakesHeianSukunasNet() throws Exception {
        Game game = Game.start();
        ServerPlayer player = game.player;
        HeianSukunaEntity sukuna = spawn(game, EntityInit.HEIAN_SUKUNA.get(), 32000, 32000);
        // It waits at most 200 ticks while Sukuna is still materializing.
        for (int i = 0; i < 200 && sukuna.isMaterializing(); i++) game.tick(1);
        ItemStack stick = new ItemStack(ItemInit.TECHNIQUE_DEBUG_STICK.get());
        player.m_20260_(true);
        // Clearing the messages means only the messages from the coming presses are searched.
        player.shownMessages.clear();
        // There are at most 20 presses, and the loop stops at the first message naming Dismantle
        // Net. If none appears, the cast below targets some other slot and the assertion fails.
        for (int i = 0; i < 20 && player.shownMessages.stream().noneMatch(m -> m.getString().contains("Dismantle Net")); i++)
            stick.m_41720_().m_6880_(stick, player, sukuna, InteractionHand.MAIN_HAND); // shift: select the next slot
        player.m_20260_(false);
        stick.m_41720_().m_6880_(stick, player, sukuna, InteractionHand.MAIN_HAND);
        AABB around = sukuna.m_20191_().m_82400_(30);
        // It polls for at most 20 ticks until a net exists around Sukuna.
        for (int i = 0; i < 20 && game.server.overworld().m_45976_(DismantleNetEntity.class, around).isEmpty(); i++) game.tick(1);
        assertFalse(game.server.overworld().m_45976_(DismantleNetEntity.class, around).isEmpty());
        // Every net found is discarded together with Sukuna.
        game.server.overworld().m_45976_(DismantleNetEntity.class, around).forEach(DismantleNetEntity::m_146870_);
        sukuna.m_146870_();
    }

    @Test
    void voidGeneralsSpawnedTogetherLeaveEachOtherAloneAndTakeTheEnemyBesideThem() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        List<BaseVoidGeneralEntity> generals = List.of(spawn(game, EntityInit.IRION_ALMI.get(), 32500, 32500), spawn(game, EntityInit.VELAZQUEZ_VERGIL.get(), 32502, 32500),
                spawn(game, EntityInit.TOFU_MOFU.get(), 32504, 32500), spawn(game, EntityInit.ICHIZANE_FUJIWARA.get(), 32500, 32502), spawn(game, EntityInit.SUE_LEITORIS.get(), 32502, 32502));
        Mob dummy = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        // The dummy has a large health pool, and that pool is refilled each tick in the loop, so
        // the generals' attacks do not kill it before all of them have targeted it.
        dummy.m_21051_(Attributes.f_22276_).m_22100_(100000);
        // With no AI of its own the dummy stays where it is placed, beside the generals.
        dummy.m_21557_(true);
        dummy.m_7678_(32506.5, 64, 32506.5, 0, 0);
        level.m_7967_(dummy);
        // The loop ends early once every general targets the dummy. Otherwise it runs the full 200
        // ticks.
        for (int i = 0; i < 200 && !generals.stream().allMatch(g -> BrainUtils.getTargetOfEntity(g) == dummy); i++) {
            dummy.m_21153_(100000);
            game.tick(1);
            for (BaseVoidGeneralEntity general : generals)
                assertFalse(BrainUtils.getTargetOfEntity(general) instanceof BaseVoidGeneralEntity, "tick " + i + ": " + general + " targets a general");
        }
        // If the loop ran out before all five generals targeted the dummy, this check names the
        // general that did not.
        for (BaseVoidGeneralEntity general : generals) assertSame(dummy, BrainUtils.getTargetOfEntity(general));
        generals.forEach(LivingEntity::m_146870_);
        dummy.m_146870_();
    }
}
