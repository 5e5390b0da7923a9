/*
 * Defines a harmful effect (colour 0x4A0000) that cuts one attribute by 30% of its base value and,
 * on the side where m_5776_ is true, plays a sound and spawns particles around the entity while
 * the effect lasts.
 */
package net.peldania.potion;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TerrifiedMobEffect extends MobEffect {

	public TerrifiedMobEffect() {
		super(MobEffectCategory.HARMFUL, 0x4A0000);
		this.m_19472_(Attributes.f_22279_, "5de0e925-67ea-440c-9a31-0b6a4c4a8ecf", -0.3, AttributeModifier.Operation.MULTIPLY_BASE);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		if (entity.m_9236_().m_5776_()) {
			// The sound plays only when the entity's counter f_19797_ is a multiple of 20, so once
			// every 20 ticks.
			if (entity.f_19797_ % 20 == 0) {
				entity.m_9236_().m_7785_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
						SoundEvents.f_215762_, SoundSource.PLAYERS,
						1.5f, 0.8f, false);
			}
			// Three particles are spawned on every tick, with zero velocity.
			for (int i = 0; i < 3; i++) {
				entity.m_9236_().m_7106_(ParticleTypes.f_123762_,
						entity.m_20208_(0.5), entity.m_20187_(),
						entity.m_20262_(0.5),
						0, 0, 0);
			}
		}
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		// Returning true for any duration and amplifier makes m_6742_ run on every tick.
		return true;
	}
}
