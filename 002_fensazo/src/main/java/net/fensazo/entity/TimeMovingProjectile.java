package net.fensazo.entity;

import net.fensazo.access.IProjectileTimeStopAccess;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Moves an entity through stopped time, turning projectiles to face their motion, stopping at the
 * first block or entity in the path and otherwise creeping forward by a fraction of the motion.
 */
public class TimeMovingProjectile {

	public static void tick(Entity entity) {
		Vec3 motion = entity.m_20184_();

		if (entity instanceof Projectile projectile) {

			// Point the projectile along its motion
			double horizontalDist = motion.m_165924_();

			// Check if the projectile is completely brand new (never been rotated yet)
			if (projectile.f_19860_ == 0.0F && projectile.f_19859_ == 0.0F) {
				// Snap both the current and the previous rotation to the motion direction
				projectile.m_146922_((float)(Mth.m_14136_(motion.f_82479_, motion.f_82481_) * 180.0 / (float) Math.PI));
				projectile.m_146926_((float)(Mth.m_14136_(motion.f_82480_, horizontalDist) * 180.0 / (float) Math.PI));
				// Copying the new rotation into the previous fields keeps the first frame from
				// interpolating from zero, which would show a spin.
				projectile.f_19859_ = projectile.m_146908_();
				projectile.f_19860_ = projectile.m_146909_();
			} else {
				// Normal mid-flight rotation
				projectile.m_146922_((float)(Mth.m_14136_(motion.f_82479_, motion.f_82481_) * 180.0 / (float) Math.PI));
				projectile.m_146926_((float)(Mth.m_14136_(motion.f_82480_, horizontalDist) * 180.0 / (float) Math.PI));
			}
		}

		Vec3 currentPos = entity.m_20182_();
		Vec3 nextPos = currentPos.m_82549_(motion);

		// 1. Does the motion ray hit a solid block?
		HitResult hitResult = entity.m_9236_().m_45547_(new ClipContext(currentPos, nextPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));

		// Shortening the segment to the block hit point keeps the entity search from finding
		// targets behind a wall.
		if (hitResult.m_6662_() != HitResult.Type.MISS) {
			nextPos = hitResult.m_82450_();
		}

		// 2. Does the path up to that point hit an entity?
		if (entity instanceof Projectile) {
			// The search box is the bounding box swept by the full motion and grown by one block,
			// so it covers the whole segment even when it was shortened.
			EntityHitResult entityHit = ProjectileUtil.m_37304_(
					entity.m_9236_(), entity, currentPos, nextPos,
					entity.m_20191_().m_82369_(motion).m_82400_(1.0D),
					target -> !target.m_5833_() && target.m_6084_() && target.m_6087_()
			);

			if (entityHit != null) {
				hitResult = entityHit;
			}
		}

		// An entity hit replaces the block hit, so a projectile that reaches both this tick counts
		// as hitting the entity.
		boolean hitSomething = hitResult.m_6662_() != HitResult.Type.MISS;

		// The motion is kept, so the entity strikes what it reached once time resumes.
		if (hitSomething) {
			// It would hit a block or entity within one tick, so freeze it there
			// Reset the time stop created flag
			if (entity instanceof IProjectileTimeStopAccess access) {
				access.omega$setTimeStopCreated(false);
			}
		} else {
			// Hit nothing: move only a small fraction of the motion each tick
			double frameSpeed = 0.05D;

			// Apply the fractional movement directly to the current position
			entity.m_6034_(
					entity.m_20185_() + motion.f_82479_ * frameSpeed,
					entity.m_20186_() + motion.f_82480_ * frameSpeed,
					entity.m_20189_() + motion.f_82481_ * frameSpeed
			);

			// The delta movement itself is left unchanged here
		}
	}
}
