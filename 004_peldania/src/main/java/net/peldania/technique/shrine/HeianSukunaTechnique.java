/*
 * Builds a technique whose constructor registers eight skills, in slots 5 to 8, 11 to 13 and 20,
 * each handing the call to a static procedure with no logic of its own. Slots 1 to 4, 9 and 10
 * stay empty. It also supplies a domain id, a domain-active hook that runs MalevolentShrineActive,
 * and a main skill slot pointing at Dismantle Net. Unlike the two Modulo techniques it has no
 * visibility check, and it gives its description as a key string rather than a sentence.
 */
package net.peldania.technique.shrine;

import net.peldania.init.ItemInit;
import net.peldania.technique.shrine.skill.Cleave;
import net.peldania.technique.shrine.skill.Dismantle;
import net.peldania.technique.shrine.skill.DismantleNet;
import net.peldania.technique.shrine.skill.MalevolentShrine;
import net.peldania.technique.shrine.skill.MalevolentShrineActive;
import net.peldania.technique.shrine.skill.Open;
import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.mcreator.jujutsucraft.procedures.SkillSukunaCombo1Procedure;
import net.mcreator.jujutsucraft.procedures.SkillSukunaCombo2Procedure;
import net.mcreator.jujutsucraft.procedures.SkillSukunaCombo3Procedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;

public class HeianSukunaTechnique extends CustomTechnique {

    /**
     * The domain id below repeats this number as a separate literal.
     */
    public static final int TECHNIQUE_ID = 1000000;

    public HeianSukunaTechnique() {
        super(TECHNIQUE_ID, "Shrine (Heian Era)");

        // Dismantle Slot 5, other 1 - 4 not in use
        registerSkill(5, new CustomSkill("Dismantle", 50.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                Dismantle.execute(world, x, y, z, entity);
            }
        });

        // Slot 6, Cleave 
        registerSkill(6, new CustomSkill("Cleave", 100.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                Cleave.execute(world, entity);
            }
        });

        // Slot 7, Divine Flame
        registerSkill(7, new CustomSkill("Divine Flame", 250.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // The skill labelled Divine Flame runs Open, so a search for either name finds
                // this slot.
                Open.execute(world, x, y, z, entity);
            }
        });

        // Slot 8, Dismantle Net
        registerSkill(8, new CustomSkill("Dismantle Net", 100.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                DismantleNet.execute(world, x, y, z, entity);
            }
        });

        // Slot 11 - 13, Combos
        registerSkill(11, new CustomSkill("Combo 1", 50.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                SkillSukunaCombo1Procedure.execute(world, x, y, z, entity);
            }
        });

        // The three combos use the same constructor arguments; only the procedure they call
        // differs.
        registerSkill(12, new CustomSkill("Combo 2", 50.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                SkillSukunaCombo2Procedure.execute(world, x, y, z, entity);
            }
        });

        registerSkill(13, new CustomSkill("Combo 3", 50.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                SkillSukunaCombo3Procedure.execute(world, x, y, z, entity);
            }
        });

        // Slot 20, Domain Expansion
        registerSkill(20, new CustomSkill("Malevolent Shrine", 500.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Slot 20 runs MalevolentShrine when triggered. The separate executeDomainActive
                // hook below runs MalevolentShrineActive.
                MalevolentShrine.execute(world, x, y, z, entity);
            }
        });
    }

    @Override
    public String getCategory() {
        return "Special Grade";
    }

    @Override
    public Component getDescription() {
        // Takes a dotted key, where the Modulo techniques pass a full sentence.
        return Component.m_237115_("jujutsu.technique.description.heian_shrine");
    }

    @Override
    public ItemStack getDisplayStack() {
        // The ItemInit supplier is resolved with get() and cast to ItemLike, so each call builds a
        // new stack.
        return new ItemStack((ItemLike) ItemInit.KAMUTOKE.get());
    }

    @Override
    public int getDomainId() {
        // The same number as TECHNIQUE_ID, but written as a literal, so changing the ID leaves
        // this value as it is.
        return 1000000;
    }

    @Override
    public void executeDomainActive(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Only the level and entity are passed on, so the x, y, z given here are not used.
        MalevolentShrineActive.execute(world, entity);
    }

    @Override
    public boolean canSeeSukunaSlashes() {
        return true;
    }

    @Override
    public int getMainSkillSlot() {
        // 8 is the slot that holds Dismantle Net in the constructor, so moving that skill means
        // changing this value too.
        return 8;
    }
}
