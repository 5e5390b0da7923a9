/*
 * Beneficial effect that holds the entity in place. While it is active, it adds MULTIPLY_TOTAL
 * modifiers of -1.0 to movement speed and jump strength. When it ends, it removes those modifiers
 * by UUID and plays the animation named "empty" on the entity. The add and remove methods pair up
 * through the two fixed UUIDs.
 */
package net.fensazo.potion;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.slyrienengine.animator.api.SAEAnimationHelper;

import org.jetbrains.annotations.NotNull;

public class DioCounterEffect extends MobEffect {
    /**
     * These UUIDs are the only link between the modifier added on start and the one removed on
     * end. Changing one makes the removal miss it.
     */
    private static final UUID DIO_COUNTER_SLOWNESS_UUID = UUID.fromString("1e2f3a4b-5c6d-7e8f-9a0b-1c2d3e4f5a6b");
    private static final UUID DIO_COUNTER_NO_JUMP_UUID = UUID.fromString("a7b8c9d0-e1f2-a3b4-c5d6-e7f8a9b0c1d2");

    public DioCounterEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x2e0854);
    }

    @Override
    public void m_6385_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        // The superclass applies any modifiers registered on the effect. None are registered here,
        // so the effect's whole attribute change is the code below.
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);

        AttributeInstance speedInstance = pAttributeMap.m_22146_(Attributes.f_22279_);
        if (speedInstance != null) {
            // MULTIPLY_TOTAL multiplies the final value by (1 + amount), so -1.0 sends any speed
            // to zero. For example, 0.1 becomes 0.1 × 0 = 0.
            speedInstance.m_22118_(new AttributeModifier(DIO_COUNTER_SLOWNESS_UUID, "Dio Counter Slowness", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }

        AttributeInstance jumpInstance = pAttributeMap.m_22146_(Attributes.f_22288_);
        if (jumpInstance != null) {
            // Same zeroing on jump strength, which only horses have; DioEvents takes back the
            // jumps of all other entities while the effect lasts.
            jumpInstance.m_22118_(new AttributeModifier(DIO_COUNTER_NO_JUMP_UUID, "Dio Counter No Jump", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    @Override
    public void m_6386_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        // Removal by UUID takes out only the modifiers this effect added. Other speed or jump
        // modifiers stay in place.
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);

        AttributeInstance speedInstance = pAttributeMap.m_22146_(Attributes.f_22279_);
        if (speedInstance != null) {
            speedInstance.m_22120_(DIO_COUNTER_SLOWNESS_UUID);
        }

        AttributeInstance jumpInstance = pAttributeMap.m_22146_(Attributes.f_22288_);
        if (jumpInstance != null) {
            jumpInstance.m_22120_(DIO_COUNTER_NO_JUMP_UUID);
        }

        // The entity leaves the effect with the animation named "empty" playing, in place of
        // whatever it was playing before.
        SAEAnimationHelper.playAnimation(pLivingEntity, "empty");

    }


    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return false;
    }

}
