/*
 * Injected at the start of the block-destroy procedure without cancelling it, this sets an
 * ExtinctionBlock flag in the entity's persistent data before the original code runs, for
 * dismantle entities and for skill values in a fixed range.
 */
package net.peldania.mixin;

import net.peldania.entity.skill.DismantleEntity;
import net.peldania.entity.skill.DismantleNetEntity;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BlockDestroyAllDirectionProcedure.class, remap = false)
public class BlockDestroyAllDirectionProcedureMixin {
    @Inject(method = "execute", at = @At("HEAD"))
    private static void onExecute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (entity != null) {
            // Dismantle entities are treated as Extinction
            if (entity instanceof DismantleEntity || entity instanceof DismantleNetEntity) {
                entity.getPersistentData().m_128379_("ExtinctionBlock", true);
            }
            
            // Skill IDs in this range are treated as Extinction too
            double skill = entity.getPersistentData().m_128459_("skill");
            // Lower bound inclusive, upper exclusive: 100000000 and 100002999 match, 100003000
            // does not. The flag is only set here, never cleared.
            if (skill >= 100000000.0D && skill < 100003000.0D) {
                entity.getPersistentData().m_128379_("ExtinctionBlock", true);
            }
        }
    }
}
