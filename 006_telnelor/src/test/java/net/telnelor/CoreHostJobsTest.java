package net.telnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.api.ai.AIUtils;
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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModItems;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Game;

/** The core's jobs whose results rest on the host's knockback and saving. */
class CoreHostJobsTest {
    private Game game;
    private ServerLevel level;
    private Set<Entity> before;
    private CompoundTag playerData;
    private Vec3 playerPos;
    private int inventorySize;

    @BeforeEach
    void start() throws Exception {
        game = Game.start();
        level = game.server.overworld();
        before = new HashSet<>();
        for (ServerLevel l : game.server.levels()) before.addAll(l.entities());
        playerData = game.player.getPersistentData().m_6426_();
        playerPos = game.player.m_20182_();
        inventorySize = game.player.m_150109_().items.size();
        // Facing south (+z), level.
        game.player.m_7678_(playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_, 0, 0);
    }

    /** Removes what the test spawned and gives the shared player back its data, place, hands, inventory, effects and cursed energy. */
    @AfterEach
    void cleanUp() {
        for (ServerLevel l : game.server.levels())
            for (Entity e : new ArrayList<>(l.entities())) if (!before.contains(e)) e.m_146870_();
        ServerPlayer p = game.player;
        game.tick(2);
        for (String key : new ArrayList<>(p.getPersistentData().m_128431_())) p.getPersistentData().m_128473_(key);
        for (String key : playerData.m_128431_()) p.getPersistentData().m_128365_(key, playerData.m_128423_(key));
        List<ItemStack> items = p.m_150109_().items;
        while (items.size() > inventorySize) items.remove(items.size() - 1);
        p.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        p.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
        p.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        p.m_20256_(Vec3.f_82478_);
        p.m_7678_(playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_, 0, 0);
        vars(p).PlayerCursePower = vars(p).PlayerCursePowerMAX = 0;
    }

    private static PlayerVariables vars(ServerPlayer p) {
        return p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    /** Spawns a mob dz blocks south of the player, as a spawn egg does (its spawn finished). */
    private <T extends Entity> T spawn(EntityType<T> type, double dz) {
        BlockPos pos = BlockPos.m_274561_(game.player.m_20185_(), game.player.m_20186_(), game.player.m_20189_() + dz);
        return type.m_262451_(level, null, null, pos, MobSpawnType.SPAWN_EGG, false, false);
    }

    @Test
    void blitzRushsFinisherThrowsItsTargetAwayFromTheUser() {
        LivingEntity target = (LivingEntity) spawn(JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get(), 5);
        target.m_21051_(Attributes.f_22276_).m_22100_(1000);
        target.m_21153_(1000);
        vars(game.player).PlayerCursePowerMAX = vars(game.player).PlayerCursePower = 5000;
        AIUtils.castSkill(game.player, 260005, 0, true);
        float health = target.m_21223_();
        for (int tick = 0, landed = 0; landed < 5 && tick < 30; tick++) {
            game.tick(1);
            if (target.m_21223_() < health) landed++;
            health = target.m_21223_();
        }
        // The tick the fifth (last) strike landed: the target flies from where the user stands.
        Vec3 motion = target.m_20184_(), away = target.m_20182_().m_82546_(game.player.m_20182_());
        assertTrue(motion.f_82480_ >= 0, "not down: " + motion);
        assertTrue(motion.m_165924_() > 1.0, "thrown: " + motion);
        assertTrue((motion.f_82479_ * away.f_82479_ + motion.f_82481_ * away.f_82481_) / (motion.m_165924_() * away.m_165924_()) > 0.9,
                "away from the user: " + motion + " " + away);
    }

    @Test
    void aSpiritTheSingularityEyeCapturesKeepsItsHealthInTheStorageDimension() {
        ServerPlayer player = game.player;
        DimpleEntity spirit = spawn(AnomaliesModEntities.DIMPLE.get(), 3);
        // In its second form, with the 600 max health that form has.
        spirit.m_20088_().m_135381_(DimpleEntity.DATA_form, 1);
        spirit.m_21051_(Attributes.f_22276_).m_22100_(600);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(AnomaliesModItems.SINGULARITY_EYE.get()));
        spirit.m_21153_(90);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, spirit));
        game.tick(125);
        ServerLevel storage = game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("jujutsucraft", "cursed_spirit_manipulation_dimension")));
        LivingEntity stored = (LivingEntity) storage.m_8791_(spirit.m_20148_());
        assertEquals(600, stored.m_21233_());
        assertEquals(600, stored.m_21223_(), "healed in full before the move");
    }
}
