/*
 * Runs a spawned Gilgamesh through his Ea attack and back into melee. Once materialization is
 * over, he is given a foe to target, the sword in hand and flags saying Ea is equipped but not yet
 * fired. The test then ticks until his "skill" tag returns to 0, watching for an EaBeamEntity. It
 * then checks that the sword was put away and that he goes on to damage the foe at close range.
 */
package net.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.syraria.entity.mob.GilgameshEntity;
import net.syraria.entity.skill.EaBeamEntity;
import net.syraria.init.Entities;
import net.syraria.init.Items;
import net.tslat.smartbrainlib.util.BrainUtils;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Gilgamesh draws Ea: the library's weapon-skill behaviour fires it, then he fights on. */
class GilgameshEaTest {
    @Test
    void aGilgameshFiresEaAndGoesOnFighting() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        GilgameshEntity king = Entities.GILGAMESH.get().m_262451_(level, null, null, BlockPos.m_274561_(-7000, 64, -7000), MobSpawnType.MOB_SUMMONED, false, false);
        // The loop waits at most 200 ticks while he is still materializing. The test continues
        // either way, and later checks show whether he is ready.
        for (int i = 0; i < 200 && king.isMaterializing(); i++) game.tick(1);
        Mob foe = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        foe.m_21051_(Attributes.f_22276_).m_22100_(1000);
        foe.m_21557_(true);
        foe.m_7678_(-6999.5, 64, -6990.5, 0, 0);
        level.m_7967_(foe);
        BrainUtils.setTargetOfEntity(king, foe);
        // What AIGilgamesh does when it picks the sword: Ea in hand, not fired yet.
        king.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.SWORD_OF_RUPTURE.get()));
        AIUtils.setBoolean(king, "GilgameshEquippedEa", true);
        AIUtils.setBoolean(king, "GilgameshFiredEa", false);
        // cnt_x is set to -100 together with the flags, matching the state the comment above
        // describes.
        AIUtils.setDouble(king, "cnt_x", -100);
        game.tick(2);
        assertEquals(270010, AIUtils.getDouble(king, "skill"), "the held weapon's skill started");
        assertTrue(AIUtils.getBoolean(king, "GilgameshFiredEa"));

        AABB around = king.m_20191_().m_82400_(64);
        boolean beam = false;
        // The loop stops as soon as "skill" reaches 0, or after 400 ticks. The foe's health is
        // refilled each tick, so the foe stays alive and remains a target during the attack.
        for (int i = 0; i < 400 && AIUtils.getDouble(king, "skill") != 0; i++) {
            foe.m_21153_(1000);
            game.tick(1);
            // Any beam seen within 64 blocks during any tick sets the flag; a beam that only
            // exists briefly is still counted.
            beam |= !level.m_45976_(EaBeamEntity.class, around).isEmpty();
        }
        assertTrue(beam, "Ea fired its beam");
        assertEquals(0, AIUtils.getDouble(king, "skill"), "and the skill ended");
        // The sword is put away one tick after the skill ends, so the test ticks once before
        // checking the hand.
        game.tick(1);
        assertTrue(king.m_21205_().m_41619_(), "Ea is put away");
        assertFalse(AIUtils.getBoolean(king, "GilgameshEquippedEa"));

        // Health and the field are reset, so the first melee hit is not blocked and shows up as a
        // drop below 1000.
        foe.m_21153_(1000);
        foe.f_19802_ = 0;
        // The foe is placed 1.5 blocks along +z of the king with no motion every tick, so
        // knockback cannot carry it out of reach. The loop ends at the first damage or after 400
        // ticks.
        for (int i = 0; i < 400 && foe.m_21223_() == 1000; i++) {
            foe.m_6034_(king.m_20185_(), king.m_20186_(), king.m_20189_() + 1.5); // the foe stays within his reach
            foe.m_20256_(Vec3.f_82478_);
            game.tick(1);
        }
        assertTrue(foe.m_21223_() < 1000, "he fights on");
        king.m_146870_();
        foe.m_146870_();
        // Any beams still in the area are removed along with the two mobs.
        level.m_45976_(EaBeamEntity.class, around).forEach(e -> e.m_146870_());
    }
}
