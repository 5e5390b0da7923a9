/*
 * Renders a StandEntity with StandEntityModel, but only for viewers who pass a series of
 * visibility checks. m_7392_ picks the viewing entity from Minecraft and tries the checks in order
 * until one sets canSee. It then either zeroes f_114477_ and returns without drawing, or sets it
 * back to 0.5 and calls the super render. preRender forces a fixed alpha for whatever is drawn.
 * f_114477_ lives on the renderer and is shared by every stand it draws, so its value reflects the
 * most recent m_7392_ call.
 */
package net.fensazo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fensazo.client.model.StandEntityModel;
import net.fensazo.entity.StandEntity;
import net.fensazo.technique.universal.StandLogic;
import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class StandEntityRenderer extends AnomalousGeoRenderer<StandEntity> {

    public StandEntityRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new StandEntityModel());
        // The same 0.5 is written again in m_7392_ whenever a stand is drawn, because the hidden
        // path sets this field to zero.
        this.f_114477_ = 0.5f;
    }

    @Override
    public RenderType getRenderType(StandEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public void m_7392_(StandEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // This is how we hide stands from other players.
        Entity viewingPlayer = Minecraft.m_91087_().f_91075_;
        if (viewingPlayer == null) {
            // This fallback reads from the same Minecraft instance. If both fields are null,
            // canSee stays false and the stand is not drawn.
            viewingPlayer = Minecraft.m_91087_().f_91074_;
        }

        boolean canSee = false;
        if (viewingPlayer != null) {
            // We need to make sure players using specific effects can see stands.

            // 0th Layer. Creative/spectator exemption
            if (viewingPlayer instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                canSee = true;
            }

            // 1st Layer. Owner exemption
            if (!canSee && entity.getOwnerUUID() != null && viewingPlayer.m_20148_().equals(entity.getOwnerUUID())) {
                canSee = true;
            }

            // 2nd Layer. Persistent NBT.
            if (!canSee && (viewingPlayer.getPersistentData().m_128471_("omega_stand_active") || 
                            viewingPlayer.getPersistentData().m_128471_("omega_heaven_ascended"))) 
            {
                canSee = true;
            }
            // 3rd Layer. Six Eyes effect
            else if (!canSee && viewingPlayer instanceof LivingEntity livingViewer && 
                            livingViewer.m_21023_(JujutsucraftModMobEffects.SIX_EYES.get())) 
            {
                canSee = true;
            }
            // 4th Layer. Capability/NBT Fallback - checks if the technique is a stand technique
            else if (!canSee && viewingPlayer instanceof Player p) {
                // If the capability is absent, orElse(false) leaves the decision to the two
                // persistent-data keys checked below.
                boolean hasStandTechnique = p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .map(vars -> StandLogic.isStandTechnique(vars.PlayerCurseTechnique))
                    .orElse(false);

                if (hasStandTechnique || p.getPersistentData().m_128441_("omega_stand_skin") || p.getPersistentData().m_128441_("omega_stand_model")) {
                    canSee = true;
                }
            }
        }

        if (!canSee) {
            // Zeroing here before the early return means a hidden stand leaves this field at zero
            // until a later visible draw sets it again.
            this.f_114477_ = 0.0f;
            return;
        }

        this.f_114477_ = 0.5f;
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public void preRender(com.mojang.blaze3d.vertex.PoseStack poseStack, StandEntity entity, software.bernie.geckolib.cache.object.BakedGeoModel model, net.minecraft.client.renderer.MultiBufferSource bufferSource, com.mojang.blaze3d.vertex.VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // super.preRender always receives 0.85 as alpha, whatever value the caller passed.
        super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, 0.85f);
    }
}
