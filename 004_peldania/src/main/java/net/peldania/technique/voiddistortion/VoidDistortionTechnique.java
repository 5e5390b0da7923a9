/*
 * Defines technique 10002, whose constructor registers five skills under slots 5, 6, 7, 10 and 20,
 * leaving 8 and 9 without one. Each skill is an anonymous CustomSkill whose execute passes the
 * world, coordinates and entity straight to one existing procedure. The overrides return
 * constants: the technique is never hidden, and it has a literal description sentence, a display
 * item and the category label. Unlike Sovereign's Mirror, it does not override getDomainId.
 */
package net.peldania.technique.voiddistortion;

import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.mcreator.jujutsucraft.procedures.JinichiDomainProcedure;
import net.mcreator.jujutsucraft.procedures.TechniqueExplodeProcedure;
import net.mcreator.jujutsucraft.procedures.WindScythe2Procedure;
import net.mcreator.jujutsucraft.procedures.WindScytheProcedure;
import net.mcreator.jujutsucraft.procedures.WindScytheTornadeProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;

/**
 * Technique: Void Distortion
 *
 * Skills come from other techniques: Wind Scythe, Wind Scythe II, Air Cannon, Wind Scythe Tornado, Jinichi Domain.
 */
public class VoidDistortionTechnique extends CustomTechnique {

    /**
     * Passed to the superclass along with the name; Sovereign's Mirror uses 10001.
     */
    public static final int TECHNIQUE_ID = 10002;

    public VoidDistortionTechnique() {
        super(TECHNIQUE_ID, "Void Distortion");

        // Skill 5: Wind Scythe
        registerSkill(5, new CustomSkill(
                "Wind Scythe",
                60.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Every skill in this class forwards all five arguments, so each one acts from the
                // caller's coordinates.
                WindScytheProcedure.execute(world, x, y, z, entity);
            }
        });

        // Skill 6: Wind Scythe II
        registerSkill(6, new CustomSkill(
                "Wind Scythe II",
                80.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Differs from slot 5 only in the procedure called and the larger numeric
                // argument, 80.0 against 60.0.
                WindScythe2Procedure.execute(world, x, y, z, entity);
            }
        });

        // Skill 7: Air Cannon
        registerSkill(7, new CustomSkill(
                "Air Cannon",
                120.0,
                false, true
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Same procedure and flag pair as Sovereign's Mirror's Air Cannon, but registered
                // under slot 7 with 120.0 instead of 150.0.
                TechniqueExplodeProcedure.execute(world, x, y, z, entity);
            }
        });


        // Skill 10: Wind Scythe Tornado
        registerSkill(10, new CustomSkill(
                "Wind Scythe Tornado",
                150.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                WindScytheTornadeProcedure.execute(world, x, y, z, entity);
            }
        });

        // Skill 20: Jinichi Domain
        registerSkill(20, new CustomSkill(
                "Jinichi Domain",
                1000.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Carries the largest numeric argument of the five skills, 1000.0.
                JinichiDomainProcedure.execute(world, x, y, z, entity);
            }
        });
    }
    @Override
    public boolean isHidden(Player player) {
        // Returns false for every player; the argument is never read.
        return false;
    }

    @Override
    public Component getDescription() {
        // Given as a complete sentence rather than the dotted key form that Sovereign's Mirror
        // uses.
        return Component.m_237113_("A space-time distortion technique capable of mimicking spatial slashes, explosive releases, and massive fist manifestations.");
    }

    @Override
    public ItemStack getDisplayStack() {
        return new ItemStack(Items.f_42730_);
    }

    @Override
    public String getCategory() {
        return "Special Grade";
    }
}
