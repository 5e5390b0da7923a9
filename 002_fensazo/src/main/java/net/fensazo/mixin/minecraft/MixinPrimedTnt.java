/*
 * Halts primed TNT at the head of its tick whenever the handler reports the entity stopped,
 * cancelling the rest of that tick.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PrimedTnt.class)
public abstract class MixinPrimedTnt extends Entity {

    public MixinPrimedTnt(EntityType<?> entityType, Level world) {
        super(entityType, world);
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    protected void omega$tick(CallbackInfo ci) {
        Level level = this.m_9236_();
        // Only isTimeStopped decides here; canEntityMoveInTimeStop is not consulted, and a level
        // without the handler ticks normally.
        if (level instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(this)) {
                // Reset motion and skip the fuse tick while time is stopped
                this.m_20334_(0, 0, 0);
                ci.cancel();
            }
        }
    }
}
