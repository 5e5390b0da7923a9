/*
 * Defines technique 2500, "Psycho Spirit", in the "Omega" category. Its one skill, in slot 3,
 * passes each call straight on to DimpleBeamSkill.execute with the same world, coordinates and
 * entity. The other overrides return fixed display data: a literal description, an item stack made
 * from the registered Dimple spawn egg, and the advancement id anomalies:psycho_spirit_unlocked.
 */
package net.telnelor.techniques.psycho_spirit;

import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.telnelor.init.AnomaliesModItems;
import net.telnelor.techniques.psycho_spirit.skills.DimpleBeamSkill;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;

public class PsychoSpiritTechnique extends CustomTechnique {
    public static final int TECHNIQUE_ID = 2500;

    public PsychoSpiritTechnique() {
        super(TECHNIQUE_ID, "Psycho Spirit");

        // Register Dimple's unique technique along with its signature skill.
        registerSkill(3, new CustomSkill("Wraither Beam", 200, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // No state is kept here; the beam's phase comes from the tick counter that
                // DimpleBeamSkill advances through its SkillContext, so each call moves the skill
                // forward one step.
                DimpleBeamSkill.execute(world, x, y, z, entity);
            }
        });
    }

    @Override
    public String getCategory() {
        return "Omega";
    }

    @Override
    public Component getDescription() {
        return Component.m_237113_("The innate technique of the evil spirit Dimple, manipulating pure cursed energy for possession and immense destruction.");
    }

    @Override
    public ItemStack getDisplayStack() {
        // Displays Dimple's spawn egg as the technique icon.
        return new ItemStack((ItemLike) AnomaliesModItems.DIMPLE_SPAWN_EGG.get());
    }

    @Override
    public ResourceLocation getAdvancementId() {
        // Points to the advancement governing Dimple's technique unlock
        return new ResourceLocation("anomalies", "psycho_spirit_unlocked");
    }
}
