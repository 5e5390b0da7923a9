/*
 * Keeps the armor drawn on frozen players fixed while time is stopped. At the head of render, a
 * player whose m_9236_ value is a TimeStopHandler gets a per-entity snapshot of its chest, legs,
 * feet and head stacks when either it or the f_91074_ entity is frozen; later renderArmorPiece
 * calls swap those snapshots in by call order. Once neither is frozen the snapshot is dropped, so
 * the next stop takes a fresh one.
 */
package net.fensazo.mixin.minecraft;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.WeakHashMap;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidArmorLayer.class)
public abstract class MixinHumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {

    public MixinHumanoidArmorLayer(RenderLayerParent<T, M> renderLayerParent) {
        super(renderLayerParent);
    }

    /**
     * Static and shared by every layer instance; weak keys let an entity's entry go once nothing
     * else references the entity.
     */
    @Unique
    private static final WeakHashMap<LivingEntity, ItemStack[]> OMEGA$FROZEN_ARMOR_CACHE = new WeakHashMap<>();

    /**
     * Counts renderArmorPiece calls within one render and is reset to 0 at its head.
     */
    @Unique
    private int omega$armorPhase;

    /**
     * Written by omega$preRender and read by omega$renderArmorPiece; meaningful only for the
     * render in progress.
     */
    @Unique private boolean omega$modifyEntity;
    @Unique private ItemStack omega$renderChest;
    @Unique private ItemStack omega$renderLegs;
    @Unique private ItemStack omega$renderBoots;
    @Unique private ItemStack omega$renderHead;

    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V", at = @At("HEAD"))
    public void omega$preRender(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                          float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        this.omega$armorPhase = 0;
        if (entity instanceof Player && entity.m_9236_() instanceof TimeStopHandler handler) {
            Minecraft mc = Minecraft.m_91087_();
            boolean isPlayerFrozen = mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_);
            // Parsed as (entity frozen) || (f_91074_ entity frozen), so a player free to move
            // still gets snapshot armor while the f_91074_ entity is frozen.
            this.omega$modifyEntity = handler.isTimeStopped(entity) && !handler.canEntityMoveInTimeStop(entity) || isPlayerFrozen;

            if (this.omega$modifyEntity) {
                // Copies are made only on the first frozen frame for this entity, so armor changed
                // during the stop is not shown until the entry is removed.
                ItemStack[] stacks = OMEGA$FROZEN_ARMOR_CACHE.computeIfAbsent(entity, e -> {
                    return new ItemStack[]{
                            e.m_6844_(EquipmentSlot.CHEST).m_41777_(),
                            e.m_6844_(EquipmentSlot.LEGS).m_41777_(),
                            e.m_6844_(EquipmentSlot.FEET).m_41777_(),
                            e.m_6844_(EquipmentSlot.HEAD).m_41777_()
                    };
                });

                this.omega$renderChest = stacks[0];
                this.omega$renderLegs = stacks[1];
                this.omega$renderBoots = stacks[2];
                this.omega$renderHead = stacks[3];
            } else {
                OMEGA$FROZEN_ARMOR_CACHE.remove(entity);
            }
        }
        else {
            // Non-player entities and worlds that are not a TimeStopHandler never touch the cache.
            this.omega$modifyEntity = false;
        }
    }

    /**
     * Replaces the first ItemStack local stored in renderArmorPiece; relies on calls arriving as
     * chest, legs, feet, head, matching the snapshot indices.
     */
    @ModifyVariable(method = "renderArmorPiece", at = @At("STORE"), ordinal = 0)
    private ItemStack omega$renderArmorPiece(ItemStack pStack) {
        if (!this.omega$modifyEntity) return pStack;
        // Example: the third call in a render sees phase 3 and gets the boots snapshot; a fifth or
        // later call would get the head snapshot.
        ++this.omega$armorPhase;
        if (this.omega$armorPhase == 1) {
            if (this.omega$renderChest != null) return this.omega$renderChest;
        } else if (this.omega$armorPhase == 2) {
            if (this.omega$renderLegs != null) return this.omega$renderLegs;
        } else if (this.omega$armorPhase == 3) {
            if (this.omega$renderBoots != null) return this.omega$renderBoots;
        } else {
            if (this.omega$renderHead != null) return this.omega$renderHead;
        }
        // A null snapshot slot falls back to the stack vanilla stored.
        return pStack;
    }

}
