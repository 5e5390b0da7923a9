/*
 * Sets the entity's PlayerProfession capability value to -3 and syncs it, then runs the
 * jujutsucraft set-profession and profession-decided procedures in that order. A null entity is
 * ignored. If the capability is absent, no value is written, but both procedures still run.
 */
package net.telnelor.methodology;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.PlayerSetProfessionProcedure;
import net.mcreator.jujutsucraft.procedures.ProfessionDecidedProcedure;
import net.minecraft.world.entity.Entity;

public class ProfessionVengefulCursedSpirit {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		double profession = 0;
		profession = -3;
		{
			// Copying the value into a final local lets the lambda capture it.
			final double _setval = profession;
			entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
				capability.PlayerProfession = _setval;
				capability.syncPlayerVariables(entity);
			});
		}
		PlayerSetProfessionProcedure.execute(entity);
		ProfessionDecidedProcedure.execute(entity);
	}
}
