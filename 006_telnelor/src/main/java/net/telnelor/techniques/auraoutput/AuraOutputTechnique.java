/*
 * Defines the "Aura Output" technique under ID 2600 and binds skill indices 3, 4 and 5 to static
 * executor classes. Each one is wrapped in an anonymous CustomSkill whose execute forwards the
 * world, position and caster unchanged. The other overrides supply fixed metadata: an "Omega"
 * category, a literal description, a spawn-egg item stack for display and an advancement location
 * in the "anomalies" namespace.
 */
package net.telnelor.techniques.auraoutput;

import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.telnelor.init.AnomaliesModItems;
import net.telnelor.techniques.auraoutput.skills.PsychicEnergyProjection;
import net.telnelor.techniques.universal.skills.BlitzRushSkill;
import net.telnelor.techniques.universal.skills.BlitzSkill;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;

public class AuraOutputTechnique extends CustomTechnique {

    /**
     * Passed to the superclass constructor; it differs from the 2400 used by the Partial
     * Possession technique in this codebase.
     */
    public static final int TECHNIQUE_ID = 2600;

    public AuraOutputTechnique() {
        super(TECHNIQUE_ID, "Aura Output");

        // Skill 3: Psychic Energy Projection (Beam)
        this.registerSkill(3, new CustomSkill("Psychic Energy Projection", 100.0, false, false) {
            // The anonymous subclass holds no state of its own; all per-cast progress is kept by
            // the static executor it calls.
            @Override public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                PsychicEnergyProjection.execute(world, x, y, z, entity);
            }
        });

        // Skill 4: Blitz
        this.registerSkill(4, new CustomSkill("Blitz", 100.0, false, true) {
            @Override public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                BlitzSkill.execute(world, x, y, z, entity);
            }
        });

        // Skill 5: Blitz Rush
        this.registerSkill(5, new CustomSkill("Blitz Rush", 100.0, false, true) {
            @Override public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                BlitzRushSkill.execute(world, x, y, z, entity);
            }
        });
    }

    @Override
    public String getCategory() {
        return "Omega";
    }

    @Override
    public Component getDescription() {
        return Component.m_237113_("The raw manipulation and output of immense spiritual power.");
    }

    @Override
    public ItemStack getDisplayStack() {
        // The registry entry's value is resolved at call time and cast to ItemLike so the
        // ItemStack constructor accepts it.
        return new ItemStack((ItemLike) AnomaliesModItems.TOICHIRO_SUZUKI_SPAWN_EGG.get());
    }

    @Override
    public ResourceLocation getAdvancementId() {
        // The same "anomalies" namespace is used for the Partial Possession technique's
        // advancement.
        return new ResourceLocation("anomalies", "aura_output_unlocked");
    }
}
