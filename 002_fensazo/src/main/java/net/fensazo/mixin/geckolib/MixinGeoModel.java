/*
 * Freezes GeckoLib animation time for entities caught in a time stop. Before
 * GeoModel.handleAnimations runs, the hook finds the entity being animated and gets a
 * TimeStopHandler from it. It asks whether that entity, or the local client player, is frozen. If
 * so, it rewrites the TICK value in the AnimationState so the animation reads a fixed time instead
 * of advancing.
 */
package net.fensazo.mixin.geckolib;

import net.fensazo.access.IEntityTimeStopData;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Mixin(GeoModel.class)
public class MixinGeoModel<T extends GeoAnimatable> {

    /**
     * Фиксирует тик анимации для сущностей, замороженных остановкой времени,
     * либо когда заморожен сам наблюдающий игрок.
     */
    @Inject(method = "handleAnimations", at = @At("HEAD"), remap = false)
    private void omega$handleAnimations(T animatable, long instanceId, AnimationState<T> animationState, CallbackInfo ci) {
        // Prefers the entity attached to the animation state. When none is attached, an animatable
        // that is itself an Entity is used; if neither applies, nothing is changed.
        Entity entity = animationState.getData(DataTickets.ENTITY);
        
        if (entity == null && animatable instanceof Entity entity2) {
            entity = entity2;
        }
        
        if (entity != null && entity.m_9236_() instanceof TimeStopHandler handler) {
            boolean selfFrozen = handler.isTimeStopped(entity) && !handler.canEntityMoveInTimeStop(entity);
            
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            // A frozen local player also freezes the animations of other entities it sees, even
            // ones allowed to move. A null player counts as not frozen.
            boolean observerFrozen = mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_);
            
            if (selfFrozen || observerFrozen) {
                if (entity instanceof IEntityTimeStopData data) {
                    // Подменяем текущий partialTick сохранённым на момент остановки
                    float frozenPartial = data.omega$getPreTSTick();
                    float currentPartial = mc.m_91296_();
                    
                    double entityTick = entity.f_19797_;
                    // Shifts the tick counter by the gap between the stored and current partial
                    // tick: counter 100, stored 0.3 and current 0.8 give 99.5. Entities lacking
                    // IEntityTimeStopData keep the normal tick.
                    double fixedTick = entityTick + frozenPartial - currentPartial;
                    
                    // Переопределяем тик анимации напрямую
                    animationState.setData(DataTickets.TICK, fixedTick);
                }
            }
        }
    }
}
