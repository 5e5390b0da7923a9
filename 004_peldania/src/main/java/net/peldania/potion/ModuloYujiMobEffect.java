package net.peldania.potion;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.peldania.init.MobPotionsInit;
import net.api.modifier.IJJCGlobalModifier;
import net.api.modifier.ModifierSystem;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.peldania.technique.moduloyuji.ModuloYujiBloodTechnique;

public class ModuloYujiMobEffect extends MobEffect {
	// Unique UUID for the health modifier
	private static final UUID HEALTH_MODIFIER_UUID = UUID.fromString("62012fda-ec0b-4a83-81f7-f2ceeaa53eb6");

	// This will be the single, shared instance of the modifier logic
	static {
		// Registered once in a static block, so this one instance serves every entity. Each call
		// reads the entity's current effect level.
		ModifierSystem.registerModifier("anomalies_jjk.modulo_yuji_effect_modifier", new IJJCGlobalModifier() {
			@Override
			public int getPriority() {
				return 15;
			}

			@Override
			public float getDamageMultiplier(LivingEntity entity, boolean isWeapon) {
				// Each getter returns the neutral value (1.0 for multipliers, 0.0 for bonuses)
				// when the entity is null or lacks the effect, so the modifier stays registered
				// with no effect.
				if (entity != null && entity.m_21023_(MobPotionsInit.MODULO_YUJI.get())) {
					MobEffectInstance effect = entity.m_21124_(MobPotionsInit.MODULO_YUJI.get());
					int amp = effect.m_19564_();
					// Only the top is clamped, so amplifiers above 9 give the Level 9 value. No
					// lower bound is applied.
					int clampedAmp = Math.min(amp, 9);
					// Normal damage: +50% strength for every level. This is capped at Level 10 (+500% strength)
					// 1 + (amplifier + 1) * Multiplier
					// Level 0: 1 + (1) * 0.50 = 150%
					// Level 1: 1 + (2) * 0.50 = 200%
					// Level 2: 1 + (3) * 0.50 = 250%
					// Level 3: 1 + (4) * 0.50 = 300%
					// Level 4: 1 + (5) * 0.50 = 350%
					// Level 5: 1 + (6) * 0.50 = 400%
					// Level 6: 1 + (7) * 0.50 = 450%
					// Level 7: 1 + (8) * 0.50 = 500%
					// Level 8: 1 + (9) * 0.50 = 550%
					// Level 9: 1 + (10) * 0.50 = 600%
					// Level 10: Clamps to Level 9 -> 1 + (10) * 0.50 = 600%
					return 1.0f + (clampedAmp + 1) * 0.5f;
				}
				return 1.0f;
			}

			@Override
			public float getRctEfficiencyMult(LivingEntity entity) {
				if (entity != null && entity.m_21023_(MobPotionsInit.MODULO_YUJI.get())) {
					MobEffectInstance effect = entity.m_21124_(MobPotionsInit.MODULO_YUJI.get());
					int amp = effect.m_19564_();
					int clampedAmp = Math.min(amp, 9);
					// RCT efficiency is boosted by 15% for every level. This is capped at Level 10 (+150% efficiency)
					// 1 + (amplifier + 1) * Multiplier
					// Level 0: 1 + (1) * 0.15 = 1.15x
					// Level 1: 1 + (2) * 0.15 = 1.30x
					// Level 2: 1 + (3) * 0.15 = 1.45x
					// Level 3: 1 + (4) * 0.15 = 1.60x
					// Level 4: 1 + (5) * 0.15 = 1.75x
					// Level 5: 1 + (6) * 0.15 = 1.90x
					// Level 6: 1 + (7) * 0.15 = 2.05x
					// Level 7: 1 + (8) * 0.15 = 2.20x
					// Level 8: 1 + (9) * 0.15 = 2.35x
					// Level 9: 1 + (10) * 0.15 = 2.50x
					// Level 10: Clamps to Level 9 -> 1 + (10) * 0.15 = 2.50x
					return 1.0f + (clampedAmp + 1) * 0.15f;
				}
				return 1.0f;
			}

			@Override
			public float getCeRegenMultiplier(LivingEntity entity) {
				if (entity != null && entity.m_21023_(MobPotionsInit.MODULO_YUJI.get())) {
					MobEffectInstance effect = entity.m_21124_(MobPotionsInit.MODULO_YUJI.get());
					int amp = effect.m_19564_();
					int clampedAmp = Math.min(amp, 9);
					// CE regeneration is boosted by 3% for every level. This is capped at Level 10 (+30% regeneration)
					// 1 + (amplifier + 1) * Multiplier
					// Level 0: 1 + (1) * 0.03 = 1.03x
					// Level 1: 1 + (2) * 0.03 = 1.06x
					// Level 2: 1 + (3) * 0.03 = 1.09x
					// Level 3: 1 + (4) * 0.03 = 1.12x
					// Level 4: 1 + (5) * 0.03 = 1.15x
					// Level 5: 1 + (6) * 0.03 = 1.18x
					// Level 6: 1 + (7) * 0.03 = 1.21x
					// Level 7: 1 + (8) * 0.03 = 1.24x
					// Level 8: 1 + (9) * 0.03 = 1.27x
					// Level 9: 1 + (10) * 0.03 = 1.30x
					// Level 10: Clamps to Level 9 -> 1 + (10) * 0.03 = 1.30x
					return 1.0f + (clampedAmp + 1) * 0.03f;
				}
				return 1.0f;
			}

			@Override
			public double getCeChangeBonus(LivingEntity entity) {
				if (entity != null && entity.m_21023_(MobPotionsInit.MODULO_YUJI.get())) {
					MobEffectInstance effect = entity.m_21124_(MobPotionsInit.MODULO_YUJI.get());
					int amp = effect.m_19564_();
					int clampedAmp = Math.min(amp, 9);
					// CE Change bonus is +2 for every level. This is capped at Level 10 (+20 bonus to CE Change)
					// Level 0: 1 * 2 = 2
					// Level 1: 2 * 2 = 4
					// Level 2: 3 * 2 = 6
					// Level 3: 4 * 2 = 8
					// Level 4: 5 * 2 = 10
					// Level 5: 6 * 2 = 12
					// Level 6: 7 * 2 = 14
					// Level 7: 8 * 2 = 16
					// Level 8: 9 * 2 = 18
					// Level 9: 10 * 2 = 20
					// Level 10: 11 * 2 = 22 becomes Level 9: 10 * 2 = 20
					return (clampedAmp + 1) * 2.0;
				}
				return 0.0;
			}

			@Override
			public double getCeMaxBonus(LivingEntity entity) {
				if (entity != null && entity.m_21023_(MobPotionsInit.MODULO_YUJI.get())) {
					MobEffectInstance effect = entity.m_21124_(MobPotionsInit.MODULO_YUJI.get());
					int amp = effect.m_19564_();
					int clampedAmp = Math.min(amp, 9);
					// CE Max bonus is +14600 for every level. This is capped at Level 10 (+146000 bonus to CE Max)
					// Level 0: 1 * 14600 = 14600
					// Level 1: 2 * 14600 = 29200
					// Level 2: 3 * 14600 = 43800
					// Level 3: 4 * 14600 = 58400
					// Level 4: 5 * 14600 = 73000
					// Level 5: 6 * 14600 = 87600
					// Level 6: 7 * 14600 = 102200
					// Level 7: 8 * 14600 = 116800
					// Level 8: 9 * 14600 = 131400
					// Level 9: 10 * 14600 = 146000
					// Level 10: 11 * 14600 = 160600 becomes Level 9: 10 * 14600 = 146000
					return (clampedAmp + 1) * 14600.0;
				}
				return 0.0;
			}

			@Override
			public double getBlackFlashChanceBonus(LivingEntity entity) {
				// Unlike the other bonuses, this one does not read the effect instance, so the
				// amplifier never changes it.
				if (entity != null && entity.m_21023_(MobPotionsInit.MODULO_YUJI.get())) {
					// Fixed bonus regardless of level, also mirrored into the entity's persistent data
					double value = 1.0 - Math.pow(0.998, 10.0); // at least one hit in 10 rolls of 0.2% (1/500)
					String key = "jjcmod.mod.black_flash";
					// The stored value is a float, so both sides are compared as floats; the write
					// happens only when the stored value differs from the bonus.
					if (entity.getPersistentData().m_128457_(key) != (float) value) {
						entity.getPersistentData().m_128350_(key, (float) value);
					}
					return value;
				}
				return 0.0;
			}
		});
	}

	public ModuloYujiMobEffect() {
		super(MobEffectCategory.BENEFICIAL, 0x00B4D8);

		// A flat 60 is added. m_7048_ returns the modifier's own amount, so the amplifier never
		// scales it.
		this.m_19472_(Attributes.f_22276_, HEALTH_MODIFIER_UUID.toString(), 60, AttributeModifier.Operation.ADDITION);
	}

	@Override
	public void m_6742_(LivingEntity livingEntity, int amplifier) {
		Level world = livingEntity.m_9236_();
		// Only server-side players are changed. Other living entities get the attribute and
		// modifier bonuses but no technique change.
		if (!world.m_5776_() && livingEntity instanceof ServerPlayer player) {
			player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
				boolean changed = false;
				// Only writes and syncs when the value differs. Because m_6584_ always returns
				// true, this check runs on every call while the effect lasts, and a sync happens
				// only on the first change.
				if (capability.PlayerCurseTechnique2 != ModuloYujiBloodTechnique.TECHNIQUE_ID) {
					capability.PlayerCurseTechnique2 = ModuloYujiBloodTechnique.TECHNIQUE_ID;
					// SecondTechnique is set only together with the technique value. If
					// PlayerCurseTechnique2 already matches, SecondTechnique is left as it is.
					capability.SecondTechnique = true;
					changed = true;
				}

				if (changed) {
					capability.syncPlayerVariables(player);
				}
			});
		}
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}

	@Override
	public double m_7048_(int amplifier, AttributeModifier modifier) {
		// Flat value, independent of the amplifier
		return modifier.m_22218_();
	}

	@Override
	public void m_6385_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {
		// super runs first, so the 60 from the attribute modifier is in place before the
		// server-only call below.
		super.m_6385_(livingEntity, attributeMap, amplifier);

		if (!livingEntity.m_9236_().m_5776_()) {
			livingEntity.m_5634_(60.0f);
		}
	}

	@Override
	public List<ItemStack> getCurativeItems() {
		// An empty list, so no item removes this effect.
		return new ArrayList<>();
	}
}
