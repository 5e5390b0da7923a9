package net.telnelor.mixin.possession;

import net.telnelor.possession.PossessionVars;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public class MixinLocalPlayer {

	/**
	 * Runs at TAIL so the copied values overwrite whatever the player's own aiStep computed this
	 * tick.
	 */
	@Inject(method = {"aiStep", "m_8107_"}, at = @At("TAIL"))
	private void anomalies$syncMobAnimations(CallbackInfo ci) {
		LocalPlayer player = (LocalPlayer) (Object) this;
		Minecraft mc = Minecraft.m_91087_();

		if (PossessionVars.anomalyMobId != -1 && mc.f_91073_ != null) {
			Entity mob = mc.f_91073_.m_6815_(PossessionVars.anomalyMobId);
			if (mob instanceof LivingEntity livingMob) {

				// Mirror the mob's animation state onto the player
				player.f_20921_ = livingMob.f_20921_;
				player.f_20920_ = livingMob.f_20920_;

				// Force the player into the exact same Item Use state as the mob (Crossbow load, Bow draw!)
				if (livingMob.m_6117_() && !player.m_6117_()) {
					player.m_6672_(livingMob.m_7655_());
				} else if (!livingMob.m_6117_() && player.m_6117_()) {
					player.m_5810_();
				}

				// Sync the exact use time for smooth crossbow/bow loading and draw-back animations
				if (player.m_6117_() && player.m_21212_() != livingMob.m_21212_()) {
					((LivingEntityAccessor) player).setUseItemRemaining(livingMob.m_21212_());
				}
			}
		}
	}
}
