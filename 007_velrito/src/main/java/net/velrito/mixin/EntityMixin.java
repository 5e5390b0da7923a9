/*
 * Hooks the start of every entity tick and the pickability check to hold entities flagged
 * IsHakaiFrozen in place. Frozen entities report as not pickable. On one side of the m_5776_
 * check, the entity is pinned to its stored EraseStart coordinates. While IsGettingErased it is
 * jittered and EraseTick counts up to 40, and during the after-image phase EraseTick counts up to
 * 14. On the other side of the check, each tick is passed to HakaiSequence.tickErase.
 */
package net.velrito.mixin;

import net.velrito.technique.god.HakaiSequence;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public class EntityMixin {

	@Inject(method = "tick()V", at = @At("HEAD"))
	private void onEntityTick(CallbackInfo ci) {
		Entity entity = (Entity) (Object) this;

		if (entity.getPersistentData().m_128471_("IsHakaiFrozen")) {
			entity.f_19850_ = false;

			if (entity.m_9236_().m_5776_()) {
				double startX = entity.getPersistentData().m_128459_("EraseStartX");
				double startY = entity.getPersistentData().m_128459_("EraseStartY");
				double startZ = entity.getPersistentData().m_128459_("EraseStartZ");

				// When all three start coordinates are 0, the pinning is skipped and the entity is
				// left untouched for that tick.
				if (startX != 0 || startY != 0 || startZ != 0) {
					entity.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);

					if (entity.getPersistentData().m_128471_("IsGettingErased")) {
						int tick = entity.getPersistentData().m_128451_("EraseTick");
						if (tick < 40) {
							entity.getPersistentData().m_128405_("EraseTick", tick + 1);
						}

						// The shake grows linearly with the counter. At tick 20, progress is 0.5
						// and shake is 0.06, so each axis is offset by up to ±0.03 around the
						// start point.
						float progress = tick / 40.0f;
						double shake = progress * 0.12;
						double randX = (java.util.concurrent.ThreadLocalRandom.current().nextDouble() - 0.5) * shake;
						double randY = (java.util.concurrent.ThreadLocalRandom.current().nextDouble() - 0.5) * shake;
						double randZ = (java.util.concurrent.ThreadLocalRandom.current().nextDouble() - 0.5) * shake;

						entity.m_6034_(startX + randX, startY + randY, startZ + randZ);
					} else if (entity.getPersistentData().m_128471_("IsHakaiAfterImageActive")) {
						// Keep the entity fully frozen during the brief after-image phase.
						int tick = entity.getPersistentData().m_128451_("EraseTick");
						// Here EraseTick is capped at 14 instead of 40, and the position stays
						// exactly at the start with no jitter.
						if (tick < 14) {
							entity.getPersistentData().m_128405_("EraseTick", tick + 1);
						}
						entity.m_6034_(startX, startY, startZ);
					} else {
						// Mantiene la entidad fija en su posición inicial
						entity.m_6034_(startX, startY, startZ);
						// Reinicia el contador visual
						entity.getPersistentData().m_128405_("EraseTick", 0);
					}
				}
			} else {
				HakaiSequence.tickErase(entity);
			}
		}
	}

	@Inject(method = "isPickable()Z", at = @At("HEAD"), cancellable = true)
	private void onIsPickable(CallbackInfoReturnable<Boolean> cir) {
		Entity entity = (Entity) (Object) this;
		if (entity.getPersistentData().m_128471_("IsHakaiFrozen")) {
			cir.setReturnValue(false);
		}
	}
}
