/*
 * Runs two scenarios far out in the overworld, away from each other and from the player. In the
 * first, a spawned Dimple whose 150 cursed energy is below the beam's 200 must still fire a
 * DimpleBeamEntity that damages a nearby target. In the second, a domain cast of skill 230020 must
 * hurt a mob inside it while its DomainExpansionEntityEntity stays alive at full health. Both use
 * an AI-less Itadori mob with 1000 health as target or caster.
 */
package net.telnelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.entity.skill.DimpleBeamEntity;
import net.telnelor.init.AnomaliesModEntities;

import org.junit.jupiter.api.Test;

import standin.Game;

/** A mob's AI casts what its cursed energy cannot pay (a plain Dimple's Wraither Beam); an open Vengeful Void spares its own domain entity. */
class MobCastAndDomainEntityTest {
    /** A plain mob with no AI of its own, with 1000 health, in the overworld. */
    private static Mob mob(ServerLevel level, double x, double z) {
        // Max health is raised before health is set, so the 1000 is not clamped to the type's old
        // max.
        Mob mob = (Mob) JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get().m_20615_(level);
        mob.m_21051_(Attributes.f_22276_).m_22100_(1000);
        mob.m_21153_(1000);
        mob.m_21557_(true);
        mob.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    @Test
    void aPlainDimpleBeamsItsTargetThoughItsCursedEnergyIsBelowTheBeamsCost() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // MOB_SUMMONED runs the spawn finalization that sets the Dimple's cursed energy. The far
        // coordinates keep other entities out of range.
        DimpleEntity dimple = AnomaliesModEntities.DIMPLE.get().m_262451_(level, null, null, BlockPos.m_274561_(-31000, 64, -31000), MobSpawnType.MOB_SUMMONED, false, false);
        assertEquals(150, dimple.getPersistentData().m_128459_("MobCursePower"), "below the Wraither Beam's 200");
        // The target sits half a block in x and 5.5 blocks in z from the Dimple's spawn position.
        Mob target = mob(level, -30999.5, -30994.5);
        // The box reaches 100 blocks out from the spawn point in x and z and spans y 0 to 200;
        // beams are searched for there.
        AABB around = new AABB(-31100, 0, -31100, -30900, 200, -30900);
        List<DimpleBeamEntity> beams = List.of();
        // The loop allows up to 600 ticks for the AI to see the target and fire.
        for (int i = 0; i < 600 && beams.isEmpty(); i++) {
            game.tick(1);
            beams = level.m_45976_(DimpleBeamEntity.class, around);
        }
        DimpleEntity caster = (DimpleEntity) beams.get(0).caster; // the puppet the Dimple turned into on seeing its target
        // Waits up to 20 more ticks for the beam to land, stopping at the first drop in health
        // below 1000.
        for (int i = 0; i < 20 && target.m_21223_() == 1000; i++) game.tick(1);
        assertTrue(target.m_21223_() < 1000, "the beam hits its target");
        caster.m_146870_();
        target.m_146870_();
    }

    @Test
    void anOpenVengefulVoidStrikesWhatIsInsideButLeavesItsOwnDomainEntityWhole() throws Exception {
        Game game = Game.start();
        ServerLevel level = game.server.overworld();
        // The target stands 5 blocks east of the caster, inside the domain.
        Mob caster = mob(level, -31500.5, -31500.5), target = mob(level, -31495.5, -31500.5);
        // Skill 230020 is technique 2300's slot 20.
        AIUtils.castSkill(caster, 230020, 0, true);
        game.tick(21);
        // The domain entity is searched for within 5 blocks of the caster's bounding box.
        DomainExpansionEntityEntity domain = level.m_45976_(DomainExpansionEntityEntity.class, caster.m_20191_().m_82400_(5)).get(0);
        assertTrue(target.m_21223_() < 1000, "the void strikes the target");
        assertTrue(domain.m_6084_() && domain.m_21223_() == domain.m_21233_(), "and leaves its own entity whole");
        // Removing DOMAIN_EXPANSION and ticking once lets the domain close before its caster is
        // removed.
        caster.m_21195_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
        game.tick(1);
        caster.m_146870_();
        target.m_146870_();
    }
}
