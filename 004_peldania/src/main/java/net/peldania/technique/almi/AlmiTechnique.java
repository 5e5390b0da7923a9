/*
 * Defines the technique with ID 10003, named "Blood and Tide". Its constructor registers seven
 * skills under fixed slot numbers. Each skill's execute forwards to an existing jujutsucraft
 * procedure, either with the coordinates or with only the world and entity. The slot-11 skill also
 * changes the caller's player-variable fields around its procedure call and then restores them.
 * The remaining overrides return a fixed category, description, display item and visibility.
 */
package net.peldania.technique.almi;

import net.api.CustomSkill;
import net.api.CustomTechnique;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.AttackStrongMahitoProcedure;
import net.mcreator.jujutsucraft.procedures.ChosoDomainExpansionProcedure;
import net.mcreator.jujutsucraft.procedures.DagonWaterSkillProcedure;
import net.mcreator.jujutsucraft.procedures.KechizuPoizonProcedure;
import net.mcreator.jujutsucraft.procedures.PiercingBloodProcedure;
import net.mcreator.jujutsucraft.procedures.TechniqueSlicingExorcismProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;

public class AlmiTechnique extends CustomTechnique {
	
	/**
	 * Passed to the superclass constructor and public, so other code can match a player's
	 * technique value against it.
	 */
	public static final int TECHNIQUE_ID = 10003;

	public AlmiTechnique() {
		super(TECHNIQUE_ID, "Blood and Tide");

		// The first argument is the skill slot; the numeric argument is 100.0 here and for most
		// skills.
		registerSkill(3, new CustomSkill("Grand Slash", 100.0, false, false) {
			@Override
			public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
				AttackStrongMahitoProcedure.execute(world, x, y, z, entity);
			}
		});

		registerSkill(4, new CustomSkill("Disaster Tides", 100.0, false, false) {
			@Override
			public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
				DagonWaterSkillProcedure.execute(world, entity);
			}
		});

		registerSkill(5, new CustomSkill("Slicing Exorcism", 80.0, false, false) {
			@Override
			public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
				TechniqueSlicingExorcismProcedure.execute(world, entity);
			}
		});

		registerSkill(7, new CustomSkill("Piercing Blood", 120.0, false, false) {
			@Override
			public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
				PiercingBloodProcedure.execute(world, x, y, z, entity);
			}
		});

		registerSkill(11, new CustomSkill("Piercing Water", 120.0, false, false) {
			@Override
			public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
				// If the entity has no player-variables capability, ifPresent skips the lambda and
				// the skill does nothing.
				entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					// These three fields are saved so the override below can be undone after the
					// procedure returns.
					double originalTechnique = capability.PlayerCurseTechnique;
					double originalTechnique2 = capability.PlayerCurseTechnique2;
					boolean originalSecond = capability.SecondTechnique;

					// The procedure runs while PlayerCurseTechnique holds 6 and SecondTechnique is
					// false, instead of the player's own values.
					capability.PlayerCurseTechnique = 6;
					capability.SecondTechnique = false;

					PiercingBloodProcedure.execute(world, x, y, z, entity);

					// All three fields are restored, including PlayerCurseTechnique2, which this
					// skill never sets, so any change the procedure makes to them is discarded.
					// These lines run only if the procedure returns normally.
					capability.PlayerCurseTechnique = originalTechnique;
					capability.PlayerCurseTechnique2 = originalTechnique2;
					capability.SecondTechnique = originalSecond;
				});
			}
		});

		registerSkill(19, new CustomSkill("Poison Blood Claws", 100.0, false, false) {
			@Override
			public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
				KechizuPoizonProcedure.execute(world, x, y, z, entity);
			}
		});

		// The slot-20 skill uses 1000.0, ten times the value most other skills use.
		registerSkill(20, new CustomSkill("Domain Expansion: Choso", 1000.0, false, false) {
			@Override
			public void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
				ChosoDomainExpansionProcedure.execute(world, x, y, z, entity);
			}
		});
	}

	@Override
	public String getCategory() {
		return "Special Grade";
	}

	@Override
	public Component getDescription() {
		return Component.m_237113_("A versatile combination of blood manipulation, water control, and physical devastation, wielded by General Almi.");
	}

	@Override
	public ItemStack getDisplayStack() {
		return new ItemStack(Items.f_42695_);
	}

	@Override
	public boolean isHidden(Player player) {
		// No player is excluded, so the technique is never hidden.
		return false;
	}
}
