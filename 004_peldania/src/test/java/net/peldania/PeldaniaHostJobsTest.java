package net.peldania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.peldania.entity.skill.PiercingBloodEntity;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Jobs of this part that rest on the host's own rules: an item ticking in a player's hands, a summon command, a player's interaction. */
class PeldaniaHostJobsTest {
    /**
     * Skill id that is written under the caster's "skill" persistent value and then started by
     * AIUtils.applyCursedTechnique.
     */
    private static final double PIERCING_BLOOD = 100002204;

    /** A plain mob with no AI of its own, with 1000 health, in the overworld. */
    private static Mob mob(ServerLevel level, double x, double z) {
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        // The maximum is raised before health is set, so the 1000 set next fits under it; the
        // tests treat 1000 as untouched health.
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    /**
     * Unlike mob(), sets no health; the player is built on the Game's server under the given name,
     * placed at height 64 and added to the level.
     */
    private static ServerPlayer player(Game game, ServerLevel level, String name, double x, double z) {
        ServerPlayer p = new ServerPlayer(game.server, level, name);
        p.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(p);
        return p;
    }

    @Test
    void aVibraSlapHeldByAPlayerSwapsItWithTheEntityItLockedOnto() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // The target is spawned 6 blocks ahead of the holder along +z, so it is what the slap sees
        // when used.
        ServerPlayer holder = player(game, level, "Slapper", 9600.5, 9600.5); // looking along +z
        Mob target = mob(level, 9600.5, 9606.5);
        ItemStack slap = new ItemStack(ItemInit.VIBRA_SLAP.get());
        holder.m_8061_(EquipmentSlot.MAINHAND, slap);
        // Using the item from the main hand records the locked entity's UUID string in the stack's
        // tag.
        ItemInit.VIBRA_SLAP.get().m_7203_(level, holder, InteractionHand.MAIN_HAND);
        assertEquals(target.m_20149_(), slap.m_41783_().m_128461_("LockedTargetUUID"));
        // One game tick runs the player's tick, which ticks the held stack: ActiveTicks is 39
        // afterwards, and the two positions are exchanged exactly, the holder at the target's old
        // spot and the target at the holder's start.
        game.tick(1);
        assertEquals(39, slap.m_41783_().m_128451_("ActiveTicks"), "the held slap counts down in the player's tick");
        assertEquals(new Vec3(9600.5, 64, 9606.5), holder.m_20182_());
        assertEquals(new Vec3(9600.5, 64, 9600.5), target.m_20182_());
        holder.m_146870_();
        target.m_146870_();
    }

    @Test
    void piercingBloodShotsAreSummonedAndHitTheTarget() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // Caster and target stand 6 blocks apart along z.
        Mob caster = mob(level, 9700.5, 9700.5), target = mob(level, 9700.5, 9706.5);
        caster.m_6710_(target);
        caster.getPersistentData().m_128347_("skill", PIERCING_BLOOD);
        AIUtils.applyCursedTechnique(caster);
        // 21 ticks let the cast reach its release; shots are then searched for within 12 blocks of
        // the caster.
        game.tick(21);
        List<PiercingBloodEntity> shots = level.m_45976_(PiercingBloodEntity.class, caster.m_20191_().m_82400_(12));
        assertFalse(shots.isEmpty(), "the release summons the shots");
        assertEquals(caster.m_20149_(), shots.get(0).getPersistentData().m_128461_("OWNER_UUID"), "with the summon's ForgeData");
        // 40 ticks in all give a shot time to cross the 6 blocks and damage the target.
        game.tick(19);
        assertTrue(target.m_21223_() < 1000, "a shot hits the target");
        // Shots may have flown past the 12-block box, so the cleanup searches 64 blocks.
        level.m_45976_(PiercingBloodEntity.class, caster.m_20191_().m_82400_(64)).forEach(PiercingBloodEntity::m_146870_);
        caster.m_146870_();
        target.m_146870_();
    }

    @Test
    void aPlayersInteractionWithOldManTodoGetsHisDialogue() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        ServerPlayer visitor = player(game, level, "Visitor", 9800.5, 9800.5);
        LivingEntity todo = EntityInit.OLD_MAN_TODO.get().m_20615_(level);
        todo.m_7678_(9801.5, 64, 9800.5, 0, 0);
        level.m_7967_(todo);
        // The dialogue is read from the last entry of the visitor's shownMessages, so any earlier
        // messages do not matter.
        assertEquals(InteractionResult.SUCCESS, todo.m_6096_(visitor, InteractionHand.MAIN_HAND));
        assertEquals("You don't have that spark... that undeniable potential of my brother, Yuji Itadori! Walk his path first, and then we shall talk!",
                visitor.shownMessages.get(visitor.shownMessages.size() - 1).getString());
        // The off hand returns PASS, so only the main-hand interaction starts the dialogue.
        assertEquals(InteractionResult.PASS, todo.m_6096_(visitor, InteractionHand.OFF_HAND), "the off hand's interaction is not his");
        visitor.m_146870_();
        todo.m_146870_();
    }
}
