package net.telnelor.methodology;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * Marks a freshly spawned mob as a vengeful cursed spirit, with the same flags the profession
 * mixin writes for profession -3.
 */
public class SetTagVengefulCursedSpirit {
	public static void execute(LevelAccessor world, Entity entity) {
		// A null entity is ignored.
		if (entity == null)
			return;
		// The other kinds are written false, so a spirit never also reads as sorcerer, curse user
		// or non-sorcerer.
		entity.getPersistentData().m_128379_("JujutsuSorcerer", false);
		entity.getPersistentData().m_128379_("CurseUser", false);
		entity.getPersistentData().m_128379_("NonSorcerer", false);
		entity.getPersistentData().m_128379_("CursedSpirit", true);
		entity.getPersistentData().m_128379_("VengefulCursedSpirit", true);
	}
}
