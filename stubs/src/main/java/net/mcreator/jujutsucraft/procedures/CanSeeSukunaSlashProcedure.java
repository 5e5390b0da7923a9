// Stand-in for JujutsuCraft's CanSeeSukunaSlashProcedure (not served here): who can see Sukuna's invisible slashes.
package net.mcreator.jujutsucraft.procedures;

import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class CanSeeSukunaSlashProcedure {
    /** The slash's owner, an entity with the Six Eyes, or one whose technique lets it see Sukuna's slashes. */
    public static boolean execute(LevelAccessor world, Entity slash, Entity viewer) {
        if (viewer == null || slash == null) return false;
        if (viewer.m_20149_().equals(slash.getPersistentData().m_128461_("OWNER_UUID"))) return true;
        if (viewer instanceof LivingEntity living && living.m_21023_(JujutsucraftModMobEffects.SIX_EYES.get())) return true;
        double technique = viewer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(v -> v.PlayerCurseTechnique).orElse(viewer.getPersistentData().m_128459_("MobCurseTechnique"));
        CustomTechnique custom = JJCLibraryAPI.getTechnique((int) technique);
        return custom != null && custom.canSeeSukunaSlashes();
    }
}
