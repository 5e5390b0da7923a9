/*
 * Pins down the tick-by-tick rules of the Shrine skills (Cleave, Open's Flame Arrow, Malevolent
 * Shrine), Modulo Yuji's Black Flash and finger item, the carry-over of fingers in the body slot
 * on respawn, and the GeckoLib renderer each armour piece yields. Skill tests write a skill id
 * into the caster's "skill" persistent value, start it with AIUtils.applyCursedTechnique, then
 * step the Game an exact number of ticks and read damage, counters such as cnt7 and the skill's
 * end from persistent data. Player tests build players through player(), whose technique argument
 * also sets their spot and former cursed energy, and read their state through vars().
 */
package net.peldania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.api.JJCLibraryAPI;
import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.peldania.client.armor.CalamityArmorRenderer;
import net.peldania.client.armor.FiveVoidGeneralsArmorRenderer;
import net.peldania.client.armor.JujutsuBodyRenderer;
import net.peldania.client.armor.MegumiArmorRenderer;
import net.peldania.client.armor.ModuloYujiArmorRenderer;
import net.peldania.client.armor.PotentialMegumiArmorRenderer;
import net.peldania.client.armor.TodoArmorRenderer;
import net.peldania.client.armor.UraumeHeianArmorRenderer;
import net.peldania.entity.skill.FlameArrowEntity;
import net.peldania.init.ItemInit;
import net.peldania.init.MobPotionsInit;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The rules the Shrine skills, Modulo Yuji's Black Flash and finger, and the armour pieces rest on. */
class PeldaniaRulesTest {
    private static final double CLEAVE = 100000006, OPEN = 100000007, SHRINE = 100000020, BLACK_FLASH = 100002106;

    /** A plain mob with no AI of its own, with 1000 health, in the overworld. */
    private static Mob mob(ServerLevel level, double x, double z) {
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * A "skill" value of 0 means no skill is running, which is how the tests tell that a skill has
     * ended.
     */
    private static double skill(Entity e) { return e.getPersistentData().m_128459_("skill"); }

    @Test
    void cleaveStrikesAtTickFiveUnlessFlaggedToSlam() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // The target stands 2 blocks from the caster, inside Cleave's reach.
        Mob caster = mob(level, 9000.5, 9000.5), target = mob(level, 9002.5, 9000.5);
        caster.m_6710_(target);
        caster.getPersistentData().m_128347_("skill", CLEAVE);
        AIUtils.applyCursedTechnique(caster);
        game.tick(4);
        assertEquals(1000, target.m_21223_());
        game.tick(1); // tick 5: 20 plus a tenth of the target's max health
        // With the target's maximum of 1000, the strike is 20 + 1000 / 10 = 120.
        assertEquals(1000 - 120, target.m_21223_(), 1e-3);
        // cnt7 of 1 marks the plain strike; the slam sets 2.
        assertEquals(1, caster.getPersistentData().m_128459_("cnt7"));
        game.tick(6);
        // Four, one and six ticks make eleven: the skill ran through tick 10 and is over.
        assertEquals(0, skill(caster)); // ends after tick 10

        Mob slammer = mob(level, 9100.5, 9100.5), far = mob(level, 9108.5, 9100.5);
        slammer.m_6710_(far);
        // The force_slam_cleave flag is read and cleared on the first tick, so it affects one cast
        // only.
        slammer.getPersistentData().m_128379_("anomalies_jjk.force_slam_cleave", true);
        slammer.getPersistentData().m_128347_("skill", CLEAVE);
        AIUtils.applyCursedTechnique(slammer);
        game.tick(5);
        assertFalse(slammer.getPersistentData().m_128471_("anomalies_jjk.force_slam_cleave")); // used up on tick 1
        assertEquals(2, slammer.getPersistentData().m_128459_("cnt7"));
        assertFalse(slammer.getPersistentData().m_128441_("Damage")); // no hit at tick 5
        game.tick(5); // tick 10: the slam, half again as strong and twice as wide
        // The slam is 120 * 1.5 = 180 and its Range of 6 is twice the plain one.
        assertEquals(180, slammer.getPersistentData().m_128459_("Damage"), 1e-3);
        assertEquals(6, slammer.getPersistentData().m_128459_("Range"));
        game.tick(5);
        assertTrue(skill(slammer) != 0);
        game.tick(1);
        // Still running after 15 ticks, ended after 16.
        assertEquals(0, skill(slammer)); // ends after tick 15
        for (Entity e : List.of(caster, target, slammer, far)) e.m_146870_();
    }

    @Test
    void opensFlameArrowFollowsTheCastersAimThenIsLoosed() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Mob caster = mob(level, 9200.5, 9200.5);
        caster.getPersistentData().m_128347_("skill", OPEN);
        AIUtils.applyCursedTechnique(caster);
        AABB around = caster.m_20191_().m_82400_(8);
        game.tick(14);
        // Nothing exists in the 8-block box after 14 ticks.
        assertTrue(level.m_45976_(FlameArrowEntity.class, around).isEmpty());
        game.tick(6); // formed at tick 15, held where Open says
        FlameArrowEntity arrow = level.m_45976_(FlameArrowEntity.class, around).get(0);
        // The copied NameRanged ties the arrow to its caster.
        assertEquals(caster.getPersistentData().m_128459_("NameRanged"), arrow.getPersistentData().m_128459_("NameRanged_ranged"));
        // Yaw 90 turns the caster to face -x; the held arrow follows the new aim on the next tick.
        caster.m_146922_(90); // turns to face -x
        game.tick(1);
        assertEquals(caster.getPersistentData().m_128459_("x_pos"), arrow.m_20185_(), 1e-6);
        assertEquals(-4, arrow.getPersistentData().m_128459_("x_power"), 1e-6);
        // DATA_sync false means the arrow is still held, not yet loosed.
        assertFalse(arrow.m_20088_().m_135370_(FlameArrowEntity.DATA_sync));
        game.tick(10); // caster's tick 31: the arrow is loosed and flies along the copied aim
        assertTrue(arrow.m_20088_().m_135370_(FlameArrowEntity.DATA_sync));
        double x = arrow.m_20185_(), z = arrow.m_20189_();
        game.tick(2); // at least three steps of a fifth of the power a tick
        // After two ticks the arrow's x has fallen by at least 4.8 while z is unchanged, so it
        // flies along -x only.
        assertTrue(arrow.m_20185_() <= x - 4.8 + 1e-6);
        assertEquals(z, arrow.m_20189_(), 1e-6);
        game.tick(8);
        // 41 ticks in all: the skill ended after tick 40.
        assertEquals(0, skill(caster)); // ends after tick 40
        arrow.m_146870_();
        caster.m_146870_();
    }

    @Test
    void blackFlashLandsOnTickFourPutsTheCasterInTheZoneAndHidesItself() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        Mob yuji = mob(level, 9300.5, 9300.5), target = mob(level, 9302.5, 9300.5);
        yuji.m_6710_(target);
        // The Black Flash skill object, fetched from the library, is kept to check that it becomes
        // hidden after landing.
        var skill = JJCLibraryAPI.getTechnique(1000021).getSkill(6);
        assertFalse(skill.isHidden(level, yuji));
        yuji.getPersistentData().m_128347_("skill", BLACK_FLASH);
        AIUtils.applyCursedTechnique(yuji);
        game.tick(3);
        assertEquals(1000, target.m_21223_());
        game.tick(1);
        // 10^1.25 * 2.5 is about 17.78 * 2.5 = 44.46 damage, landing on the fourth tick and not
        // before.
        assertEquals(1000 - Math.pow(10, 1.25) * 2.5, target.m_21223_(), 1e-3);
        // The Zone is given for 600 ticks and has been ticked once, leaving at least 599.
        assertTrue(yuji.m_21124_(JujutsucraftModMobEffects.ZONE.get()).m_19557_() >= 599); // 600, ticked once
        assertTrue(skill.isHidden(level, yuji));
        game.tick(5);
        // Nine ticks in all: the skill ended after tick 8.
        assertEquals(0, skill(yuji)); // ends after tick 8
        yuji.m_146870_();
        target.m_146870_();
    }

    @Test
    void malevolentShrineSlashesWhatIsInsideItsRadiusUnlessItFailed() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // outside sits 12 blocks east and 12 south, about 16.97 blocks away, inside the search box
        // but beyond the radius of 16.
        Mob sukuna = mob(level, 9400.5, 9400.5), inside = mob(level, 9405.5, 9400.5), outside = mob(level, 9412.5, 9412.5);
        sukuna.getPersistentData().m_128347_("skill", SHRINE);
        AIUtils.applyCursedTechnique(sukuna);
        game.tick(1); // cast and first slash at once
        assertTrue(sukuna.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()));
        assertEquals(1000000, sukuna.getPersistentData().m_128459_("skill_domain"));
        List<DomainExpansionEntityEntity> domains = level.m_45976_(DomainExpansionEntityEntity.class, sukuna.m_20191_().m_82400_(5));
        // The domain entity records its caster's UUID as RealOwnerUUID.
        assertEquals(sukuna.m_20149_(), domains.get(0).getPersistentData().m_128461_("RealOwnerUUID"));
        // One slash takes 12.
        assertEquals(1000 - 12, inside.m_21223_());
        assertEquals(1000, outside.m_21223_()); // 17 blocks off: in the search box, beyond DomainExpansionRadius (16)
        // While Failed is set, 15 ticks pass without another slash landing.
        sukuna.getPersistentData().m_128379_("Failed", true);
        game.tick(15);
        assertEquals(1000 - 12, inside.m_21223_());
        sukuna.getPersistentData().m_128379_("Failed", false);
        game.tick(5);
        // Five ticks after Failed is cleared, a second slash has landed: 24 in all.
        assertEquals(1000 - 24, inside.m_21223_());
        sukuna.m_21195_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
        // The domain entity is discarded along with the mobs so it does not outlive the test.
        for (Entity e : List.of(sukuna, inside, outside, domains.get(0))) e.m_146870_();
    }

    @Test
    void aFingerIsTakenInByANonSorcererAndKillsASorcererOfAnotherTechnique() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // The eater has technique 0 and no former cursed energy; the refuser has technique 1 and
        // 500, standing 10 blocks further east.
        ServerPlayer eater = player(game, "Eater", 0), refuser = player(game, "Refuser", 1);
        eater.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ItemInit.MODULO_YUJI_FINGER.get(), 3));
        for (int finger = 1; finger <= 2; finger++) {
            ItemInit.MODULO_YUJI_FINGER.get().m_7203_(level, eater, InteractionHand.MAIN_HAND);
            // 32 ticks cover the finger's use time, after which it is eaten.
            game.tick(32); // eaten after its use time
            JujutsucraftModVariables.PlayerVariables vars = vars(eater);
            // Each finger eaten leaves one fewer in the hand and one more in BodyItem, and sets
            // the Modulo Yuji effect's level to fingers eaten minus one.
            assertEquals(3 - finger, eater.m_21205_().m_41613_());
            assertEquals(1000021, vars.PlayerCurseTechnique);
            assertEquals(2000, vars.PlayerCursePowerMAX);
            assertEquals(finger, vars.BodyItem.m_41613_());
            assertEquals(finger - 1, eater.m_21124_(MobPotionsInit.MODULO_YUJI.get()).m_19564_());
        }
        refuser.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ItemInit.MODULO_YUJI_FINGER.get()));
        ItemInit.MODULO_YUJI_FINGER.get().m_7203_(level, refuser, InteractionHand.MAIN_HAND);
        game.tick(32);
        // A sorcerer of another technique dies from the finger.
        assertFalse(refuser.m_6084_());
        // The finger is given back, then dropped when the player dies, so it lies within 4 blocks
        // as an item entity.
        ItemEntity given = level.m_45976_(ItemEntity.class, refuser.m_20191_().m_82400_(4)).get(0); // given back, then dropped on death
        assertEquals(ItemInit.MODULO_YUJI_FINGER.get(), given.m_32055_().m_41720_());
        // The refuser keeps technique 1.
        assertEquals(1, vars(refuser).PlayerCurseTechnique);
        eater.m_146870_();
        refuser.m_146870_();
        given.m_146870_();
    }

    @Test
    void theFingersInTheBodySlotAreCarriedOverOnRespawn() throws Exception {
        Game game = Game.start();
        ServerPlayer dead = player(game, "Dead", 0), respawned = player(game, "Respawned", 0);
        vars(dead).BodyItem = new ItemStack(ItemInit.MODULO_YUJI_FINGER.get(), 2);
        // The dead player is removed as KILLED before the Clone event is posted, in the order the
        // host uses, and the event is marked as a death.
        dead.m_142687_(Entity.RemovalReason.KILLED); // as the host removes the dead player before the clone
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, dead, true));
        assertEquals(2, vars(respawned).BodyItem.m_41613_());
        respawned.m_146870_();
    }

    private static ServerPlayer player(Game game, String name, int technique) {
        ServerPlayer p = new ServerPlayer(game.server, game.server.overworld(), name);
        // Each technique number moves the player 10 blocks east, so players with different
        // techniques do not overlap.
        p.m_7678_(9500.5 + technique * 10, 64, 9500.5, 0, 0);
        game.server.overworld().m_7967_(p);
        vars(p).PlayerCurseTechnique = technique;
        // Technique 0 means no former cursed energy; any other technique is given 500.
        vars(p).PlayerCursePowerFormer = technique == 0 ? 0 : 500;
        return p;
    }

    private static JujutsucraftModVariables.PlayerVariables vars(Entity e) {
        // Returns null when the entity has no player variables capability.
        return e.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(v -> v).orElse(null);
    }

    @Test
    void eachArmourPieceIsDrawnWithItsOwnGeckoLibRenderer() throws Exception {
        Game game = Game.start();
        // The default player renderer's model is passed as the original each armour model is built
        // from.
        HumanoidModel<?> original = (HumanoidModel<?>) ((LivingEntityRenderer<?, ?>) Minecraft.m_91087_().m_91290_().playerRenderers.get("default")).getModel();
        Map<Supplier<Item>, Class<?>> expected = Map.ofEntries(Map.entry(ItemInit.JUJUTSU_BODY::get, JujutsuBodyRenderer.class),
                Map.entry(ItemInit.CALAMITY_HELMET::get, CalamityArmorRenderer.class), Map.entry(ItemInit.MODULO_YUJI_CHESTPLATE::get, ModuloYujiArmorRenderer.class),
                Map.entry(ItemInit.TODO_LEGGINGS::get, TodoArmorRenderer.class), Map.entry(ItemInit.URAUME_HEIAN_CLOTHES::get, UraumeHeianArmorRenderer.class),
                Map.entry(ItemInit.FIVE_VOID_GENERALS_CHESTPLATE::get, FiveVoidGeneralsArmorRenderer.class),
                Map.entry(ItemInit.MEGUMI_HELMET::get, MegumiArmorRenderer.class), Map.entry(ItemInit.POTENTIAL_MEGUMI_CHESTPLATE::get, PotentialMegumiArmorRenderer.class));
        expected.forEach((item, renderer) -> {
            ItemStack stack = new ItemStack(item.get());
            // The slot comes from the armour type, so each piece is asked for the model it would
            // wear there.
            EquipmentSlot slot = ((ArmorItem) item.get()).getType().getSlot();
            HumanoidModel<?> model = IClientItemExtensions.of(stack).getHumanoidArmorModel(game.player, stack, slot, original);
            // The item's name goes into the failure message to show which piece is wrong.
            assertInstanceOf(renderer, model, item.get().toString());
        });
    }
}
