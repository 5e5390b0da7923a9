/*
 * A harmful effect that draws particles on the client and, on the server, deals a small area
 * attack every 10 ticks. The attack is attributed to a stored owner UUID, or to the burning entity
 * itself when no owner resolves. Each attack is carried by a short-lived area cloud that is
 * spawned, configured, used for RangeAttackProcedure and discarded in the same tick.
 */
package net.peldania.potion;

import net.peldania.client.potion.DivineBurnClientHelper;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class DivineBurnMobEffect extends MobEffect {
	public DivineBurnMobEffect() {
		super(MobEffectCategory.HARMFUL, 16750848);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		Level world = entity.m_9236_();

		// The client only draws particles and returns, so damage is dealt on the server alone.
		if (world.m_5776_()) {
			// Client-side particles
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DivineBurnClientHelper.spawnParticles(entity));
			return;
		}

		// Deal damage every 10 ticks (every 0.5 seconds)
		if (entity.f_19797_ % 10 == 0) {
			String ownerUuidStr = entity.getPersistentData().m_128461_("anomalies_jjk.divine_burn_owner");
			Entity owner = null;
			if (!ownerUuidStr.isEmpty()) {
				owner = GetEntityFromUUIDProcedure.execute(world, ownerUuidStr);
			}
			// When the owner cannot be found, the burning entity becomes the owner, so the attack
			// still runs.
			if (owner == null) {
				owner = entity;
			}

			// Create a temp AoE cloud to carry the range attack
			AreaEffectCloud dummy = new AreaEffectCloud(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
			// The cloud has zero radius and a 2-tick duration; the discard call below removes it
			// right after the attack anyway.
			dummy.m_19712_(0f);
			dummy.m_19734_(2);
			world.m_7967_(dummy);

			SetRangedAmmoProcedure.execute(owner, dummy);
			// Damage is 4 + 2 × amplifier, so amplifier 1 deals 6 every half second.
			dummy.getPersistentData().m_128347_("Damage", 4.0 + amplifier * 2.0);
			dummy.getPersistentData().m_128347_("Range", 2.0);
			dummy.getPersistentData().m_128347_("effect", 3.0);
			dummy.getPersistentData().m_128347_("effectConfirm", 2.0);
			dummy.getPersistentData().m_128379_("attack", false);

			RangeAttackProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), dummy);

			dummy.m_146870_();
		}
	}

	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
