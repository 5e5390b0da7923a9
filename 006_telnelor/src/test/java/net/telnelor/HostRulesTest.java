package net.telnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.advancements.Advancement;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The host's own rules the parts' jobs rest on, as the stand-in keeps them. */
class HostRulesTest {
    private static Mob mob(ServerLevel level, double x, double y, double z) {
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_7678_(x, y, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    private static int run(Game game, Entity as, String command) {
        CommandSourceStack source = new CommandSourceStack(CommandSource.f_80164_, as.m_20182_(), as.m_20155_(), (ServerLevel) as.m_9236_(), 4,
                as.m_7755_().getString(), as.m_5446_(), game.server, as);
        return game.server.m_129892_().m_230957_(source, command);
    }

    @Test
    void anEffectAddedAgainTakesAHigherAmplifierOrALongerEqualOneAndNeverShortensOrLowers() throws Exception {
        Game game = Game.start();
        Mob mob = mob(game.server.overworld(), 9900.5, 64, 9900.5);
        assertTrue(mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 1)));
        assertFalse(mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 50, 1)), "an equal, shorter one changes nothing");
        assertFalse(mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 400, 0)), "a lower one changes nothing");
        assertEquals(100, mob.m_21124_(MobEffects.f_19596_).m_19557_());
        assertEquals(1, mob.m_21124_(MobEffects.f_19596_).m_19564_());
        assertTrue(mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1)), "an equal, longer one lengthens it");
        assertEquals(200, mob.m_21124_(MobEffects.f_19596_).m_19557_());
        assertTrue(mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 10, 2)), "a higher one takes over with its own time");
        assertEquals(10, mob.m_21124_(MobEffects.f_19596_).m_19557_());
        assertEquals(2, mob.m_21124_(MobEffects.f_19596_).m_19564_());
        mob.m_146870_();
    }

    @Test
    void anEntityHasTheAttributesItsTypeWasGivenAndThoseEveryLivingEntityHas() throws Exception {
        Game game = Game.start();
        LivingEntity domain = JujutsucraftModEntities.DOMAIN_EXPANSION_ENTITY.get().m_20615_(game.server.overworld());
        assertNull(domain.m_21051_(Attributes.f_22281_), "a plain mob's type has no attack damage");
        assertNotNull(game.player.m_21051_(Attributes.f_22281_));
        assertNull(game.player.m_21051_(Attributes.f_22277_), "a player has no follow range");
        for (LivingEntity e : new LivingEntity[] {domain, game.player}) {
            assertEquals(20.0, e.m_21133_(Attributes.f_22276_), 0.0);
            assertNotNull(e.m_21051_(Attributes.f_22284_));
            assertEquals(1.0, e.m_21133_(JujutsucraftModAttributes.SIZE.get()), 0.0, "JujutsuCraft gives every living type its size");
        }
    }

    @Test
    void anEntityIsOnTheGroundOnlyRestingOnASolidBlockAndAClipThatMissesAnswersTheRaysEnd() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        BlockPos stone = new BlockPos(9950, 63, 9950);
        level.m_46597_(stone, Blocks.f_50440_.m_49966_());
        Mob mob = mob(level, 9950.5, 64, 9950.5);
        assertTrue(mob.m_20096_());
        mob.m_6034_(9950.5, 64.5, 9950.5);
        assertFalse(mob.m_20096_(), "above the block");
        mob.m_6034_(9951.2, 64, 9950.5);
        assertTrue(mob.m_20096_(), "its box still overlaps the block's top");
        Vec3 from = new Vec3(9950.5, 66, 9950.5);
        BlockHitResult hit = level.m_45547_(new ClipContext(from, from.m_82520_(0, -5, 0), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, mob));
        assertEquals(HitResult.Type.BLOCK, hit.m_6662_());
        assertEquals(stone, hit.m_82425_());
        level.m_46597_(stone, Blocks.f_50016_.m_49966_());
        assertFalse(mob.m_20096_(), "nothing under it");
        BlockHitResult miss = level.m_45547_(new ClipContext(from, from.m_82520_(3.2, -5, 0), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, mob));
        assertEquals(HitResult.Type.MISS, miss.m_6662_());
        assertEquals(new Vec3(9953.7, 61, 9950.5), miss.m_82450_());
        assertEquals(new BlockPos(9953, 61, 9950), miss.m_82425_());
        mob.m_146870_();
    }

    @Test
    void theVanillaCommandsThePartsSendAreCarriedOut() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerLevel storage = game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("jujutsucraft:cursed_spirit_manipulation_dimension")));
        assertNotNull(storage, "the server holds JujutsuCraft's storage dimension");
        Mob spirit = mob(level, 9970.5, 64, 9970.5);
        spirit.getPersistentData().m_128359_("owner_name_data", "Dev");

        assertEquals(1, run(game, spirit, "data merge entity @s {Invulnerable:1b,PersistenceRequired:1b,NoAI:1b}"));
        assertTrue(spirit.m_20147_());
        CompoundTag saved = spirit.m_20240_(new CompoundTag());
        assertTrue(saved.m_128471_("NoAI") && saved.m_128471_("PersistenceRequired"));
        assertEquals(0, run(game, spirit, "data merge entity @s {NoAI:1b}"), "nothing changed: the command fails");
        assertEquals(0, run(game, game.player, "data merge entity @s {NoAI:1b}"), "a player's data cannot be merged");

        assertEquals(1, run(game, spirit, "execute in jujutsucraft:cursed_spirit_manipulation_dimension run forceload add 0 48000 0 48000"));
        assertTrue(storage.forcedChunks.contains(3000L << 32), "chunk (0, 3000)");
        assertEquals(0, run(game, spirit, "execute in jujutsucraft:cursed_spirit_manipulation_dimension run forceload add 0 48000"), "already forced: the command fails");
        assertEquals(1, run(game, spirit, "execute in jujutsucraft:cursed_spirit_manipulation_dimension run tp @s 0 100.0 0"));
        assertTrue(spirit.m_213877_(), "the entity left the overworld");
        Entity moved = storage.m_8791_(spirit.m_20148_());
        assertNotNull(moved, "a copy with its UUID arrives in the storage dimension");
        assertEquals(new Vec3(0.5, 100, 0.5), moved.m_20182_(), "a whole x or z is the block's centre");
        assertEquals("Dev", moved.getPersistentData().m_128461_("owner_name_data"));
        assertTrue(moved.m_20147_());

        ItemEntity item = new ItemEntity(level, 9972.5, 64, 9970.5, new ItemStack(Items.f_42451_));
        level.m_7967_(item);
        assertEquals(1, run(game, item, "particle jujutsucraft:particle_curse_power_blue ~ ~1 ~ 0.5 0.5 0.5 0.1 4 normal"), "seen by the one player");
        assertEquals(4, level.particles.get(level.particles.size() - 1).count());
        assertEquals(65, level.particles.get(level.particles.size() - 1).y(), 0.0);
        assertEquals(1, run(game, item, "kill @s"));
        assertTrue(item.m_213877_());
        assertEquals(1, run(game, moved, "kill @s"));
        assertTrue(((LivingEntity) moved).m_21224_(), "a living entity dies, invulnerable or not");
        moved.m_146870_();
    }

    @Test
    void anAdvancementIsDoneOnceItsCriteriaAreGranted() throws Exception {
        Game game = Game.start();
        Advancement beat = game.server.m_129889_().m_136041_(new ResourceLocation("anomalies:battle/beat_goda_musashi"));
        assertNotNull(beat, "the core's advancement file is loaded");
        PlayerAdvancements advancements = new ServerPlayer(game.server, game.server.overworld(), "Newcomer").m_8960_();
        assertFalse(advancements.m_135996_(beat).m_8193_());
        assertFalse(advancements.m_135988_(beat, "won"), "not one of its criteria");
        assertFalse(advancements.m_135996_(beat).m_8193_());
        assertTrue(advancements.m_135988_(beat, "defeated"));
        assertTrue(advancements.m_135996_(beat).m_8193_());
        assertFalse(advancements.m_135988_(beat, "defeated"), "granted once");
    }
}
