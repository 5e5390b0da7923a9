/*
 * Defines technique 10001, whose constructor registers eight skills under slots 5 through 11 and
 * 20. Each skill is an anonymous CustomSkill whose execute hands the world, coordinates and entity
 * to one existing procedure borrowed from another character's kit. Some of those procedures take
 * only the world and entity, so those skills drop the coordinates. The remaining overrides return
 * fixed values: the technique is never hidden, and it has a key-based description, a display item,
 * the category label and domain ID 5.
 */
package net.peldania.technique.sovereignmirror;

import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.mcreator.jujutsucraft.procedures.AuthenticMutualLoveProcedure;
import net.mcreator.jujutsucraft.procedures.ChojuroStoneHandProcedure;
import net.mcreator.jujutsucraft.procedures.DagonWaterSkillProcedure;
import net.mcreator.jujutsucraft.procedures.JogoFlame3Procedure;
import net.mcreator.jujutsucraft.procedures.TechniqueExplodeProcedure;
import net.mcreator.jujutsucraft.procedures.TechniqueIaiYudukiProcedure;
import net.mcreator.jujutsucraft.procedures.TechniqueImitation1Procedure;
import net.mcreator.jujutsucraft.procedures.TechniqueKusakabe1Procedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;

/**
 * Technique: Sovereign's Mirror
 *
 * Skills come from other techniques: Simple Domain, Imitation, Evening Moon Sword Drawing, Flame Laser, Disaster Tides, Stone Hand, Air Cannon, Authentic Mutual Love.
 */
public class SovereignMirrorTechnique extends CustomTechnique {

    /**
     * Passed to the superclass constructor together with the display name; the sibling Void
     * Distortion class uses 10002.
     */
    public static final int TECHNIQUE_ID = 10001;

    public SovereignMirrorTechnique() {
        super(TECHNIQUE_ID, "Sovereign's Mirror");

        // Skill 5: New Shadow Style: Simple Domain
        registerSkill(5, new CustomSkill(
                "New Shadow Style: Simple Domain",
                100.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Forwards all five arguments unchanged, so the simple domain acts at the caller's
                // coordinates rather than at any position chosen here.
                TechniqueKusakabe1Procedure.execute(world, x, y, z, entity);
            }
        });

        // Skill 6: Imitation
        registerSkill(6, new CustomSkill(
                "Imitation",
                100.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                TechniqueImitation1Procedure.execute(world, x, y, z, entity);
            }
        });

        // Skill 7: Evening Moon Sword Drawing
        registerSkill(7, new CustomSkill(
                "Evening Moon Sword Drawing",
                150.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                TechniqueIaiYudukiProcedure.execute(world, x, y, z, entity);
            }
        });

        // Skill 8: Flame Laser
        registerSkill(8, new CustomSkill(
                "Flame Laser",
                120.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Unlike the slot 5 to 7 skills, this procedure takes only the world and entity,
                // so the x, y and z given to execute are ignored for Flame Laser.
                JogoFlame3Procedure.execute(world, entity);
            }
        });

        // Skill 9: Disaster Tides
        registerSkill(9, new CustomSkill(
                "Disaster Tides",
                100.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Disaster Tides likewise drops the coordinates and passes only the world and
                // entity.
                DagonWaterSkillProcedure.execute(world, entity);
            }
        });


        // Skill 10: Stone Hand
        registerSkill(10, new CustomSkill(
                "Stone Hand",
                300.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Stone Hand also discards x, y and z, so any placement the procedure makes must
                // come from the entity alone.
                ChojuroStoneHandProcedure.execute(world, entity);
            }
        });

        // Skill 11: Air Cannon
        registerSkill(11, new CustomSkill(
                "Air Cannon",
                150.0,
                false, true
        ) {
            // Air Cannon is the only skill in this class built with the second boolean set to
            // true. Void Distortion's Air Cannon uses the same procedure and flag pair.
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                TechniqueExplodeProcedure.execute(world, x, y, z, entity);
            }

        });

        // Skill 20: Authentic Mutual Love
        registerSkill(20, new CustomSkill(
                "Authentic Mutual Love",
                1250.0,
                false, false
        ) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Slot 20 sits apart from the 5 to 11 run and carries the largest numeric argument
                // of all eight skills, 1250.0.
                AuthenticMutualLoveProcedure.execute(world, x, y, z, entity);
            }
        });
    }
    @Override
    public boolean isHidden(Player player) {
        // Returns false for every player, null included, since the argument is never read.
        return false;
    }

    @Override
    public Component getDescription() {
        // Passes a dotted key string rather than a full sentence, unlike Void Distortion, which
        // supplies its description text directly.
        return Component.m_237115_("jujutsu.technique.description.sovereign_mirror");
    }

    @Override
    public ItemStack getDisplayStack() {
        return new ItemStack(Items.f_220211_);
    }

    @Override
    public String getCategory() {
        return "Special Grade";
    }

    @Override
    public int getDomainId() {
        // Always returns domain ID 5; Void Distortion does not override this method.
        return 5;
    }
}
