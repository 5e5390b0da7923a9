/*
 * Registers technique ID 2800 with four skills in slots 3 to 6, each an anonymous CustomSkill
 * whose execute only delegates to a static helper. Slot 3 hides itself while the entity already
 * has the aura, and slot 4 picks its shown title at each query from AdaptiveStrike.isSword. The
 * remaining overrides supply the menu category, description, icon stack and the advancement ID
 * tied to the technique.
 */
package net.lanvador.technique.dragongod;

import net.lanvador.init.ItemInit;
import net.lanvador.technique.dragongod.skill.AdaptiveStrike;
import net.lanvador.technique.dragongod.skill.DisturbMagic;
import net.lanvador.technique.dragongod.skill.SaintDragonBattleAura;
import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.mcreator.jujutsucraft.procedures.AttackTackleProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;

public class DragonGodTechnique extends CustomTechnique {

    public static final int TECHNIQUE_ID = 2800;

    public DragonGodTechnique() {
        super(TECHNIQUE_ID, "Dragon God");

        // Shown only while hasBattleAura reports false for the entity, so the entry vanishes once
        // the aura is active.
        registerSkill(3, new CustomSkill("Saint Dragon Battle Aura", 0, true, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                SaintDragonBattleAura.execute(world, x, y, z, entity);
            }

            @Override
            public boolean isHidden(LevelAccessor world, Entity entity) {
                return SaintDragonBattleAura.hasBattleAura(entity);
            }
        });
        registerSkill(4, new CustomSkill("Dragon Claw Strike", 50, false, true) {
            @Override
            public String getName(LevelAccessor world, Entity entity) {
                // Checked at each query for the given entity, so the title changes with isSword;
                // neither title matches the name passed to the constructor.
                if (AdaptiveStrike.isSword(entity)) {
                    return "Sword God Style: Longsword of Light";
                }
                return "Teaching of Nails, Fangs & Wings: Dragon Claw Strike";
            }
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // One execute serves both titles; AdaptiveStrike decides what runs.
                AdaptiveStrike.execute(world, x, y, z, entity);
            }
        });
        registerSkill(5, new CustomSkill("Disturb Magic", 100, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                DisturbMagic.execute(world, x, y, z, entity);
            }
        });
        registerSkill(6, new CustomSkill("God Step", 50, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // God Step has no helper of its own here and runs AttackTackleProcedure from
                // jujutsucraft directly.
                AttackTackleProcedure.execute(world, x, y, z, entity);
            }
        });
    }

    @Override
    public String getCategory() {
        return "Anomalies Mushoku";
    }

    @Override
    public Component getDescription() {
        return Component.m_237113_("The supreme martial and magical technique of the Dragon God.");
    }

    @Override
    public ItemStack getDisplayStack() {
        return new ItemStack((ItemLike) ItemInit.ORSTED_SPAWN_EGG.get());
    }

    @Override
    public ResourceLocation getAdvancementId() {
        // Uses the same "anomalies_mushoku" namespace as the network channel.
        return new ResourceLocation("anomalies_mushoku", "dragon_god_unlocked");
    }
}
