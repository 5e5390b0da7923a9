package net.fensazo.mixin.jujutuscraft;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.procedures.SetupAnimationsProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds player animations still on the client during a time stop.
 */
@Mixin(value = SetupAnimationsProcedure.class, remap = false)
public class MixinSetupAnimationsProcedure {
    
    /**
     * Prevents animation updates from happening during TimeStop,
     * so the current animation stays frozen in place.
     */
    @Inject(method = "setAnimationClientside", at = @At("HEAD"), cancellable = true)
    private static void omega$preventAnimationUpdate(Player player, String anim, boolean override, CallbackInfo ci) {
        if (player.m_9236_() instanceof TimeStopHandler handler) {

            // Проверяем, заморожен ли сам анимируемый игрок
            if (handler.isTimeStopped(player) && !handler.canEntityMoveInTimeStop(player)) {

                // Отменяем обновление анимации, оставляя её стоять.
                ci.cancel();
                // The observer check below is skipped once the animated player is already frozen.
                return;
            }

            // Проверяем, заморожен ли локальный игрок текущего клиента
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            // A frozen local player sees every other player's animation held too.
            if (mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_)) {
                // Если пытаемся анимировать ЧУЖОГО игрока в ТАЙМ СТОПЕ, а мы сами застыли - тоже отменяем
                if (player != mc.f_91074_) {
                    ci.cancel();
                }
            }
        }
    }
}
