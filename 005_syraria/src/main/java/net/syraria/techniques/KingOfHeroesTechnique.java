/*
 * Defines the "King of Heroes" technique under id 2700 and fills slots 3 to 9 with skills. Each
 * skill's execute hands the call straight to a jujutsucraft attack procedure or to one of the
 * Babylon skill classes. The second constructor argument of each skill is read by the Ea slot
 * comment as its cursed energy cost. The three basic attacks in slots 3 to 5 share one rule: they
 * hide once the entity's persistent "GilgameshArrogance" value reaches 100. Selecting the
 * technique also gives a living entity a lasting effect.
 */
package net.syraria.techniques;

import net.syraria.init.Items;
import net.syraria.techniques.skills.BabylonStorageGateSkill;
import net.syraria.techniques.skills.EaSkill;
import net.syraria.techniques.skills.EnkiduSkill;
import net.syraria.techniques.skills.GateOfBabylonSkill;
import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.mcreator.jujutsucraft.procedures.AttackOverheadProcedure;
import net.mcreator.jujutsucraft.procedures.AttackSpeedProcedure;
import net.mcreator.jujutsucraft.procedures.AttackTackleProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class KingOfHeroesTechnique extends CustomTechnique {

    /**
     * Passed to the super constructor as this technique's numeric id, so it must not clash with
     * any other technique's id.
     */
    public static final int TECHNIQUE_ID = 2700;

    /**
     * Skills are registered in the constructor, so every instance carries the same seven slots.
     */
    public KingOfHeroesTechnique() {
        // Name: King of Heroes
        super(TECHNIQUE_ID, "King of Heroes");

        // Slot 3: Speed Attack
        registerSkill(3, new CustomSkill("Speed Attack", 50.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                AttackSpeedProcedure.execute(world, x, y, z, entity);
            }

            // Hides the skill from the entity once the arrogance value is at least 100. At 99.5
            // the attack stays listed; at exactly 100.0 it is hidden.
            @Override
            public boolean isHidden(LevelAccessor world, Entity entity) {
                return entity.getPersistentData().m_128457_("GilgameshArrogance") >= 100.0F;
            }
        });

        // Slot 4: Overhead Attack
        registerSkill(4, new CustomSkill("Overhead Attack", 50.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                AttackOverheadProcedure.execute(world, x, y, z, entity);
            }

            @Override
            public boolean isHidden(LevelAccessor world, Entity entity) {
                // Uses the same key and the same 100 threshold as slots 3 and 5; change all three
                // together to keep the basic attacks in step.
                return entity.getPersistentData().m_128457_("GilgameshArrogance") >= 100.0F;
            }
        });

        // Slot 5: Run Attack
        registerSkill(5, new CustomSkill("Run Attack", 50.0, false, true) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                AttackTackleProcedure.execute(world, x, y, z, entity);
            }

            @Override
            public boolean isHidden(LevelAccessor world, Entity entity) {
                // The last of the three hiding checks; the later slots have no such override and
                // are never hidden by arrogance.
                return entity.getPersistentData().m_128457_("GilgameshArrogance") >= 100.0F;
            }
        });

        // Slot 6: Enkidu
        registerSkill(6, new CustomSkill("Enkidu", 150.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                EnkiduSkill.execute(world, x, y, z, entity);
            }
        });

        // Slot 7: Gate of Babylon
        registerSkill(7, new CustomSkill("Gate of Babylon", 100.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                GateOfBabylonSkill.execute(world, x, y, z, entity);
            }
        });

        // Slot 8: Ea (500 CE)
        registerSkill(8, new CustomSkill("Ea", 500.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                EaSkill.execute(world, x, y, z, entity);
            }
        });

        // Slot 9: Summon Babylon Gate
        registerSkill(9, new CustomSkill("Summon Babylon Gate", 50.0, false, false) {
            @Override
            public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
                // BabylonStorageGateSkill spawns the gate, clears the skill and calls finishSkill
                // on its first tick, so nothing more is needed here.
                BabylonStorageGateSkill.execute(world, x, y, z, entity);
                // Technique is finished inside BabylonStorageGateSkill.execute()
            }
        });
    }

    /**
     * Category string that groups this technique with the others under the same heading.
     */
    public String getCategory() {
        return "Anomalies Fate";
    }

    public net.minecraft.network.chat.Component getDescription() {
        return net.minecraft.network.chat.Component.m_237113_("The legendary treasury of mankind's oldest king.");
    }

    /**
     * Builds a fresh stack on every call from the registered spawn egg, so callers may change it
     * freely.
     */
    public net.minecraft.world.item.ItemStack getDisplayStack() {
        return new net.minecraft.world.item.ItemStack(Items.GILGAMESH_SPAWN_EGG.get());
    }

    /**
     * Advancement under the "anomalies_fate" namespace that goes with unlocking this technique.
     */
    public ResourceLocation getAdvancementId() {
        return new ResourceLocation("anomalies_fate", "king_of_heroes_unlocked");
    }

    /**
     * The Babylon Key stack offered for the main hand when the technique is selected; EaSkill also
     * requires this key in either hand.
     */
    public net.minecraft.world.item.ItemStack getSelectMainhand() {
        return new net.minecraft.world.item.ItemStack(Items.BABYLON_KEY.get());
    }

    @Override
    public void onSelect(net.minecraft.world.level.LevelAccessor world, net.minecraft.world.entity.Entity entity) {
        // The base selection logic runs first, and the effect below is added after it.
        super.onSelect(world, entity);

        // Only living entities can hold effects, and the effect is added only when the level is
        // not client-side.
        if (entity instanceof net.minecraft.world.entity.LivingEntity le && !world.m_5776_()) {
            // Duration -1 makes the effect last with no end; amplifier 0, and the ambient,
            // particle and icon flags are all false, so nothing of it shows.
            le.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.syraria.init.MobEffects.SHA_NAQBA_IMURU.get(),
                    -1, 0, false, false, false));
        }
    }
}
