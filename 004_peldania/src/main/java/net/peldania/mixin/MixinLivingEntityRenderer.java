/*
 * Overrides the overlay coordinates used when drawing a living entity flagged for the dismantle
 * nuke flash, deriving the flash intensity from the entity's cnt1 counter; unflagged entities fall
 * through to the normal method.
 */
package net.peldania.mixin;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntityRenderer.class)
public class MixinLivingEntityRenderer {

    @Inject(method = "getOverlayCoords", at = @At("HEAD"), cancellable = true)
    private static void anomalies_jjk$getNukeOverlay(LivingEntity entity, float partialTick, CallbackInfoReturnable<Integer> cir) {
        if (entity.getPersistentData().m_128471_("anomalies_jjk.dismantle_nuke_flash")) {
            double cnt1 = entity.getPersistentData().m_128459_("cnt1");
            
            float intensity = 1.0F; 
            
            // cnt1 below 1, such as 0, keeps full intensity 1.0. Examples: 7.5 gives 0.5, 15 gives
            // 1.0, 22.5 gives 0.5, 31 gives 0.
            if (cnt1 >= 1.0 && cnt1 <= 30.0) {
                // Intensity rises to 1 at cnt1 = 15 and falls back to 0 at cnt1 = 30
                if (cnt1 <= 15.0) {
                    intensity = (float)(cnt1 / 15.0);
                } else {
                    intensity = (float)((30.0 - cnt1) / 15.0);
                }
            } else if (cnt1 > 30.0) {
                intensity = 0.0F;
            }

            // The intensity and a false flag are packed into the returned value, replacing the
            // renderer's own result.
            cir.setReturnValue(OverlayTexture.m_118093_(
                    OverlayTexture.m_118088_(intensity), 
                    OverlayTexture.m_118096_(false)
            ));
        }
    }
}
