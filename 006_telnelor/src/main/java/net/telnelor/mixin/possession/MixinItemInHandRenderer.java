/*
 * Changes which item stacks the first-person hand renderer reads during its tick. While
 * PossessionVars.anomalyMobId is not -1, both the main-hand and off-hand queries are answered from
 * the possessed mob instead of the local player. Each redirect looks the mob up by id in the
 * client level. If no level is loaded, or the id does not resolve to a living entity, it falls
 * back to the player's own stack.
 */
package net.telnelor.mixin.possession;

import net.telnelor.possession.PossessionVars;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ItemInHandRenderer.class)
public class MixinItemInHandRenderer {

	// Makes the hand renderer use the mob's held items instead of the player's!
	@Redirect(method = {"tick", "m_109312_"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;"))
	private ItemStack anomalies$getMobMainHand(LocalPlayer player) {
		// The level is checked before the lookup because the lookup needs a loaded level; an id of
		// -1 means nothing is possessed.
		if (PossessionVars.anomalyMobId != -1 && Minecraft.m_91087_().f_91073_ != null) {
			Entity e = Minecraft.m_91087_().f_91073_.m_6815_(PossessionVars.anomalyMobId);
			if (e instanceof LivingEntity le) return le.m_21205_();
		}
		return player.m_21205_();
	}

	/**
	 * Mirrors the main-hand redirect above and has the same fallback rules.
	 */
	@Redirect(method = {"tick", "m_109312_"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getOffhandItem()Lnet/minecraft/world/item/ItemStack;"))
	private ItemStack anomalies$getMobOffHand(LocalPlayer player) {
		if (PossessionVars.anomalyMobId != -1 && Minecraft.m_91087_().f_91073_ != null) {
			Entity e = Minecraft.m_91087_().f_91073_.m_6815_(PossessionVars.anomalyMobId);
			if (e instanceof LivingEntity le) return le.m_21206_();
		}
		return player.m_21206_();
	}
}
