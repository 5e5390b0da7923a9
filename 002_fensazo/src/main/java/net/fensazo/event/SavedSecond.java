/*
 * A snapshot of one entity's position, movement and rotations at the moment it is taken, plus a
 * flag for whether a particle has been shown for it.
 */
package net.fensazo.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class SavedSecond {

	public final Vec3 position;
	public final Vec3 deltaMovement;
	public final float yRot;
	public final float xRot;
	/**
	 * The only mutable field; it starts false and can be set once a particle has been shown.
	 */
	public boolean hasHadParticle;

	public SavedSecond(Vec3 position, Vec3 deltaMovement, float yRot, float xRot) {
		this.position = position;
		this.deltaMovement = deltaMovement;
		this.yRot = yRot;
		this.xRot = xRot;
		this.hasHadParticle = false;
	}

	public static SavedSecond saveEntitySecond(Entity entity) {
		return new SavedSecond(entity.m_20182_(), entity.m_20184_(), entity.m_146908_(), entity.m_146909_());
	}
}
