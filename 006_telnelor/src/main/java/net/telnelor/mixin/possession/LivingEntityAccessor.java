/*
 * Exposes a setter for the useItemRemaining field of LivingEntity, so other code can overwrite the
 * remaining item-use ticks.
 */
package net.telnelor.mixin.possession;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Accessor("useItemRemaining")
    void setUseItemRemaining(int remaining);
}
