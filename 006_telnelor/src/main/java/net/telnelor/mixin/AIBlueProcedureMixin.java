/*
 * Hooks the start of AIBlueProcedure.execute so BlueMergeHelper.executeMerge runs with the same
 * world and entity before the procedure's own body. Nothing here cancels the call, so the original
 * body still runs afterwards.
 */
package net.telnelor.mixin;

import net.telnelor.techniques.vengeful_limitless.misc.BlueMergeHelper;
import net.mcreator.jujutsucraft.procedures.AIBlueProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AIBlueProcedure.class, remap = false)
public class AIBlueProcedureMixin {
    /**
     * HEAD places the merge ahead of all of the original's code; x, y and z are taken only to
     * match the target signature and are not passed on.
     */
    @Inject(method = "execute", at = @At("HEAD"))
    private static void anomalies$mergeBlues(LevelAccessor world, double x, double y, double z, Entity entity,
                                             CallbackInfo ci) {
        // The merge logic lives in the helper class
        BlueMergeHelper.executeMerge(world, entity);
    }
}
