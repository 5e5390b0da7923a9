package net.telnelor.mixin.possession;

import net.telnelor.possession.PossessionVars;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MixinMouseHandler {

	// STOPS the game from rotating the player when the mouse moves!
	@Inject(method = {"turnPlayer", "m_91544_"}, at = @At("HEAD"), cancellable = true)
	private void anomalies$cancelPlayerTurn(CallbackInfo ci) {
		// Without rotation from the mouse, the player's view direction stays fixed while a mob is
		// possessed.
		if (PossessionVars.anomalyMobId != -1) {
			// We completely cancel the default method!
			ci.cancel();
		}
	}
}
