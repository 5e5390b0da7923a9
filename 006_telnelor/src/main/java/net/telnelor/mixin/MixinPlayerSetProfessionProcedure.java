/*
 * Runs after PlayerSetProfessionProcedure.execute and overrides its faction flags in persistent
 * data. Two cases set CursedSpirit and VengefulCursedSpirit and clear the other three flags: a
 * player whose PlayerProfession capability value is -3.0, or any VengefulCSGojoEntity,
 * FullRealizedVengefulCSGojoEntity, DimpleEntity or GodDimpleEntity. Other players keep the flags
 * the original set, except that VengefulCursedSpirit is cleared. Other non-player entities are
 * left as the original left them.
 */
package net.telnelor.mixin;

import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.entity.mob.FullRealizedVengefulCSGojoEntity;
import net.telnelor.entity.mob.GodDimpleEntity;
import net.telnelor.entity.mob.VengefulCSGojoEntity;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.PlayerSetProfessionProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerSetProfessionProcedure.class, remap = false)
public class MixinPlayerSetProfessionProcedure {

    /**
     * TAIL runs this after the original has written its flags, so the values set here are the ones
     * that remain.
     */
    @Inject(method = "execute", at = @At("TAIL"))
    private static void anomalies$addVengefulCursedSpiritCheck(Entity entity, CallbackInfo ci) {
        if (entity != null) {
            // Stays 0.0 for non-players and for a player without the capability, so for them only
            // the entity-type check can select the vengeful branch.
            double profession = 0.0;

            // Safely check the player's capability for their set profession
            if (entity instanceof Player) {
                // orElse(null) turns an absent capability into null, which the next check handles.
                JujutsucraftModVariables.PlayerVariables cap = entity
                        .getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                if (cap != null) {
                    profession = cap.PlayerProfession;
                }
            }

            // These four types are matched by class regardless of profession, so a non-player of
            // these types still gets the flags though it has no capability value.
            boolean isInherentlyVengeful = entity instanceof VengefulCSGojoEntity
                    || entity instanceof FullRealizedVengefulCSGojoEntity
                    || entity instanceof DimpleEntity
                    || entity instanceof GodDimpleEntity;

            // If the profession is -3.0 (Vengeful Curse) OR the mob is naturally Vengeful
            if (profession == -3.0 || isInherentlyVengeful) {
                // Writing all five leaves exactly CursedSpirit and VengefulCursedSpirit true among
                // these keys, whatever the original wrote.
                entity.getPersistentData().m_128379_("JujutsuSorcerer", false);
                entity.getPersistentData().m_128379_("CurseUser", false);
                entity.getPersistentData().m_128379_("NonSorcerer", false);
                entity.getPersistentData().m_128379_("CursedSpirit", true);
                entity.getPersistentData().m_128379_("VengefulCursedSpirit", true);
            } else {
                // Any other player has the Vengeful flag cleared
                if (entity instanceof Player) {
                    // Only the vengeful flag is reset, so a player no longer at -3.0 loses it
                    // while JujutsuSorcerer and the rest stay as the original set them.
                    entity.getPersistentData().m_128379_("VengefulCursedSpirit", false);
                }
            }
        }
    }
}
