/*
 * Forces the local level_newShadowStyle inside TechniqueKusakabe1Procedure.execute to 4.0 when the
 * executing entity is a DaidoKusakabeEntity. The entity is captured at HEAD into CURRENT_ENTITY,
 * since the STORE modifier sees only the value being assigned. It is read back during each
 * assignment and cleared at every return. Other entities keep whatever value the procedure
 * computed.
 */
package net.telnelor.mixin;

import net.telnelor.entity.mob.DaidoKusakabeEntity;
import net.mcreator.jujutsucraft.procedures.TechniqueKusakabe1Procedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TechniqueKusakabe1Procedure.class)
public class TechniqueKusakabe1ProcedureMixin {

    /**
     * Per-thread slot linking the HEAD capture to the modifier calls of the same execute call;
     * empty between calls.
     */
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void captureEntity(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.set(entity);
    }

    /**
     * Invoked on each store to the named local, so any later reassignment inside execute is forced
     * to 4.0 as well for Kusakabe.
     */
    @ModifyVariable(method = "execute", at = @At("STORE"), name = "level_newShadowStyle", remap = false)
    private static double forceDaidoShadowStyleLevel(double value) {
        Entity entity = CURRENT_ENTITY.get();

        // A null or non-Kusakabe entity fails instanceof, so the computed value passes through
        // unchanged.
        if (entity instanceof DaidoKusakabeEntity) {
            // Kusakabe always uses shadow style level 4
            return 4.0;
        }
        return value; // Leaves player and mob logic completely untouched
    }

    /**
     * Unlike TAIL, RETURN covers early returns too, so the slot is emptied on every normal exit
     * path.
     */
    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void clearEntity(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.remove(); // Prevents lingering data on ThreadPools
    }
}
