/*
 * Blocks a slime's touch on a player while the slime is frozen, by cancelling playerTouch at its
 * head. The handler comes from the player's level, and a slime that may move in the stop still
 * touches normally.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Slime.class)
public class MixinSlime {
    @Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
    public void omega$playerTouch(Player pEntity, CallbackInfo ci) {
        Slime slime = (Slime) (Object) this;
        if (pEntity.m_9236_() instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(slime) && !handler.canEntityMoveInTimeStop(slime)) {
                ci.cancel();
            }
        }
    }
}
