/*
 * Registers the God of Destruction technique under ID 7500 with two skills: Hakai in slot 3, and
 * in slot 4 a Pressure Point skill that forwards to PressurePoint.execute. It also supplies the
 * technique's category, description, display item and advancement key. isHidden decides whether a
 * given player can see the technique.
 */
package net.velrito.technique.god;

import net.velrito.technique.god.skill.HakaiSkill;
import net.velrito.technique.god.skill.PressurePoint;
import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;

public class GodOfDestructionTechnique extends CustomTechnique {

    /**
     * The ID goes to the superclass constructor, so any lookup of this technique by number depends
     * on this value.
     */
    public static final int TECHNIQUE_ID = 7500;

    public GodOfDestructionTechnique() {
        super(TECHNIQUE_ID, "G.O.D (God of Destruction)");

        // Slot 3: [Hakai]
        registerSkill(3, new HakaiSkill());

        // Slot 4: [Pressure Point]
        registerSkill(4, new CustomSkill("Pressure Point", 150.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                PressurePoint.execute(world, x, y, z, entity);
            }
        });
    }

    @Override
    public String getCategory() {
        return "Omega";
    }

    @Override
    public Component getDescription() {
        return Component.m_237113_("The absolute celestial authority of total erasure. Wield the power of Hakai to purge obstacles from space and time.");
    }

    @Override
    public ItemStack getDisplayStack() {
        return new ItemStack(Items.f_42686_);
    }

    @Override
    public ResourceLocation getAdvancementId() {
        return new ResourceLocation("anomalies_shinka", "god_of_destruction_unlocked");
    }

    @Override
    public boolean isHidden(Player player) {
        // The checks run in order and the first one that holds returns false. Two persistent-data
        // keys are accepted, differing only in word order, so a flag stored under either spelling
        // reveals the technique. Only when all three checks fail is it hidden.
        if (player.m_7500_()) return false;
        if (player.getPersistentData().m_128471_("anomalies_shinka:unlocked_god_of_destruction")) return false;
        if (player.getPersistentData().m_128471_("anomalies_shinka:god_of_destruction_unlocked")) return false;
        return true;
    }
}
