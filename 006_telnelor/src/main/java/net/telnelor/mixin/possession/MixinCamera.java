package net.telnelor.mixin.possession;

import net.telnelor.possession.PossessionVars;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Camera.class)
public class MixinCamera {

	// Overrides the camera's "detached" flag while possessing a mob.
	// Targets both the named "setup" and the SRG name "m_90568_".
	@ModifyVariable(method = {"setup", "m_90568_"}, at = @At("HEAD"), ordinal = 0, argsOnly = true)
	private boolean anomalies$forceSpectatorCamera(boolean detached) {
		// Runs at the head of camera setup, before the detached flag is used, so returning false
		// here keeps the view attached.
		Minecraft mc = Minecraft.m_91087_();
		// While possessing a mob in 1st person, keep the camera attached.
		if (PossessionVars.anomalyMobId != -1 && mc.f_91066_.m_92176_() == CameraType.FIRST_PERSON) {
			// Only first person is forced; third-person views keep whatever detached value the
			// caller passed.
			return false;
		}
		return detached;
	}
}
