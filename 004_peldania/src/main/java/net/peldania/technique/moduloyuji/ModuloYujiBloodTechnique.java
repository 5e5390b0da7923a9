/*
 * Registers two skills, in slots 3 and 4, each passing the caster's level, position and entity
 * straight to a static procedure, and reports a fixed category, description and display item.
 * Visibility uses the same persistent-data key and m_7500_() check as ModuloYujiTechnique, so the
 * two techniques unlock together.
 */
package net.peldania.technique.moduloyuji;

import net.peldania.technique.misc.PiercingBlood;
import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.mcreator.jujutsucraft.procedures.SuperNovaItadoriProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;

public class ModuloYujiBloodTechnique extends CustomTechnique {

    /**
     * Passed once to the superclass constructor, one above ModuloYujiTechnique's 1000021; nothing
     * else in this class reads it.
     */
    public static final int TECHNIQUE_ID = 1000022;

    public ModuloYujiBloodTechnique() {
        super(TECHNIQUE_ID, "Blood Manipulation (Modulo)");

        // Slot 3, Supernova
        registerSkill(3, new CustomSkill("Supernova", 150.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // Every argument goes to the procedure unchanged; this skill adds no checks of its
                // own.
                SuperNovaItadoriProcedure.execute(world, x, y, z, entity);
            }
        });

        // Slot 4, Piercing blood
        registerSkill(4, new CustomSkill("Piercing Blood", 150.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                PiercingBlood.execute(world, x, y, z, entity);
            }
        });
    }

    @Override
    public String getCategory() {
        return "Specialized";
    }

    @Override
    public Component getDescription() {
        return Component.m_237113_("A specialized blood manipulation technique branch, refined by Yuji's maternal lineage and constitution.");
    }

    @Override
    public ItemStack getDisplayStack() {
        return new ItemStack(Items.f_42451_);
    }

    @Override
    public boolean isHidden(Player player) {
        // When m_7500_() is true the technique is shown whatever the unlock flag holds.
        if (player.m_7500_()) return false;
        // Otherwise it stays hidden until the player's persistent data gives true for this key,
        // the same key ModuloYujiTechnique checks.
        return !player.getPersistentData().m_128471_("anomalies_jjk:unlocked_modulo_yuji");
    }

    @Override
    public boolean canSeeSukunaSlashes() {
        return true;
    }
}
