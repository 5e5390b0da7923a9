/*
 * Defines the "Partial Possession" technique under ID 2400 and binds skill indices 3, 4 and 5 to
 * the Wraith Swarm, Soul Tear and vessel-possession executors. Each is wrapped in an anonymous
 * CustomSkill that forwards its arguments unchanged. The overrides return an "Omega" category, a
 * literal description, a vanilla item as the display stack and an advancement in the "anomalies"
 * namespace.
 */
package net.telnelor.techniques.partial_possession;

import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.telnelor.techniques.partial_possession.skills.PossessionSkill;
import net.telnelor.techniques.partial_possession.skills.SoulTear;
import net.telnelor.techniques.partial_possession.skills.WraithSwarm;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;

public class PartialPossessionTechnique extends CustomTechnique {

    public static final int TECHNIQUE_ID = 2400;

    public PartialPossessionTechnique() {
        super(TECHNIQUE_ID, "Partial Possession");

        // Skill 3: Wraith Swarm
        this.registerSkill(3, new CustomSkill("Wraith Swarm", 50.0, false, false) {
            @Override public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                WraithSwarm.execute(world, x, y, z, entity);
            }
        });

        // Skill 4: Soul Tear
        this.registerSkill(4, new CustomSkill("Soul Tear", 100.0, false, false) {
            @Override public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                SoulTear.execute(world, x, y, z, entity);
            }
        });

        // Skill 5: Possess Vessel
        this.registerSkill(5, new CustomSkill("Possess Vessel", 500.0, false, false) {
            // The possession executor keeps its own per-caster counter. On its first tick it
            // releases a held vessel if one is stored in the player's data; otherwise it starts a
            // new capture, so repeated activations switch between capturing and releasing.
            @Override public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                PossessionSkill.execute(world, x, y, z, entity);
            }
        });
    }

    @Override
    public String getCategory() {
        return "Omega";
    }

    @Override
    public Component getDescription() {
        return Component.m_237113_("Absolute domination over malevolent spirits, allowing the user to forcefully rip souls from their vessels and possess them directly.");
    }

    @Override
    public ItemStack getDisplayStack() {
        // The icon is a vanilla item constant, so unlike the Aura Output technique no mod registry
        // lookup is needed here.
        return new ItemStack(Items.f_42679_);
    }

    @Override
    public ResourceLocation getAdvancementId() {
        return new ResourceLocation("anomalies", "partial_possession_unlocked");
    }
}
