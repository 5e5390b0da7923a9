/*
 * Draws a tinted, crossed pair of flame planes over living entities on the client, after they have
 * been rendered, for entities that pass the m_21023_ check against MobPotionsInit.DIVINE_BURN.
 * onRenderLiving filters the entity and hands the event's pose stack and buffer source to
 * renderCustomFlame. renderCustomFlame sizes and turns the flame and calls drawQuad once per quad.
 * All vertices go into one consumer taken from the buffer source. Every push on the pose stack is
 * matched by a pop before returning, so the stack the event passed in comes back with the same top
 * entry.
 */
package net.peldania.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.function.Function;

import net.peldania.init.MobPotionsInit;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Subscribed on the Forge bus for the client side only; the handler is static, so no instance of
 * the class is ever needed.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "anomalies_jjk", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DivineFireRenderer {
   
    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity entity = event.getEntity();
        // The null check comes first so m_21023_ is never called on a missing entity.
        if (entity != null && entity.m_21023_(MobPotionsInit.DIVINE_BURN.get())) {
            // Non renderizzare le fiamme sulle entita' in modalita' spettatore
            if (!entity.m_5833_()) {
                renderCustomFlame(event.getPoseStack(), event.getMultiBufferSource(), entity);
            }
        }
    }

    /**
     * Builds the flame in a unit space where the quads span x from -0.5 to 0.5 and y from 0 to 1.
     * The outer scale then stretches that space to the entity's size.
     */
    private static void renderCustomFlame(PoseStack poseStack, MultiBufferSource buffer, LivingEntity entity) {
        // Ottieni gli sprite del fuoco di Minecraft
        Function<ResourceLocation, TextureAtlasSprite> atlas = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_);
        // Both sprites are fetched from the block atlas every frame; the tick counter below
        // decides which one is drawn.
        TextureAtlasSprite sprite0 = atlas.apply(new ResourceLocation("block/fire_0"));
        TextureAtlasSprite sprite1 = atlas.apply(new ResourceLocation("block/fire_1"));

        // Every quad of both planes goes into this single consumer, so they all share one render
        // type.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110463_());
        
        // Worked example: if m_20205_ gives 0.6 and m_20206_ gives 1.8, then width is 0.84 and
        // height is 1.98.
        float width = entity.m_20205_() * 1.4F;
        float height = entity.m_20206_() * 1.1F;

        poseStack.m_85836_();
        poseStack.m_85841_(width, height, width);
        
        // Trasla la fiamma in base al bounding box della mob
        float yOffset = (float)(entity.m_20186_() - entity.m_20191_().f_82289_);
        // The translation is applied after the scale, so the world-space offset is divided by
        // height to land at the same spot. For a yOffset of 0.5 and a height of 1.98, the shift is
        // about 0.25 scaled units, which is 0.5 world units.
        poseStack.m_252880_(0.0F, yOffset / height, 0.0F); 
        
        // Rotating by minus cameraYaw about Axis.f_252436_ ties the flame's orientation to the
        // camera rather than to the entity's own rotation.
        float cameraYaw = Minecraft.m_91087_().m_91290_().f_114358_.m_90590_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-cameraYaw));

        // Configura il colore per l'aspetto divino
        int r = 255;
        // These four values are passed unchanged to every vertex of every quad.
        int g = 180;
        int b = 50;
        int a = 240; // Alpha velato ma luminoso

        // Two planes are drawn: j=0 turns by -45 degrees and j=1 by 45 degrees. This puts the
        // planes at right angles to each other around the same axis.
        for (int j = 0; j < 2; ++j) {
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252436_.m_252977_((float)(j * 90 - 45)));

            // The sprite chosen below by (f_19797_ / 2) % 2 changes every two ticks: ticks 0-1 use
            // sprite0, ticks 2-3 use sprite1, and ticks 4-5 use sprite0 again. Both planes always
            // show the same frame.
            PoseStack.Pose pose = poseStack.m_85850_();
            Matrix4f matrix4f = pose.m_252922_();
            Matrix3f matrix3f = pose.m_252943_();

            // Utilizziamo una delle sprites in modo cicilico (alterna)
            TextureAtlasSprite activeSprite = (entity.f_19797_ / 2) % 2 == 0 ? sprite0 : sprite1;

            // Estrai le coordinate UV dello sprite
            float u0 = activeSprite.m_118409_();
            float v0 = activeSprite.m_118411_();
            float u1 = activeSprite.m_118410_();
            float v1 = activeSprite.m_118412_();

            // Piani laterali
            drawQuad(matrix4f, matrix3f, consumer, -0.5F, 0.0F, 0.0F, 0.5F, 1.0F, 0.0F, u0, v0, u1, v1, r, g, b, a);
            // The same corners are listed with x0 and x1 swapped, so this quad is wound in the
            // opposite direction to the one before it.
            drawQuad(matrix4f, matrix3f, consumer, 0.5F, 0.0F, 0.0F, -0.5F, 1.0F, 0.0F, u0, v0, u1, v1, r, g, b, a);

            // Pops the per-plane rotation so the second plane starts again from the camera-aligned
            // pose.
            poseStack.m_85849_();
        }

        // Matches the push before the scale, so the scale, offset and yaw do not leak to later
        // renderers.
        poseStack.m_85849_();
    }

    /**
     * Emits four vertices in the order bottom-left, bottom-right, top-right, top-left. v1 is
     * mapped to the bottom edge and v0 to the top edge. Each vertex gets the same colour, overlay
     * (0, 10), light value 240 and normal (0, 1, 0), with the normal transformed by matrix3f.
     */
    private static void drawQuad(Matrix4f matrix4f, Matrix3f matrix3f, VertexConsumer consumer, float x0, float y0, float z0, float x1, float y1, float z1, float u0, float v0, float u1, float v1, int r, int g, int b, int a) {
        // Bottom Left
        consumer.m_252986_(matrix4f, x0, y0, z0).m_6122_(r, g, b, a).m_7421_(u0, v1).m_7122_(0, 10).m_85969_(240).m_252939_(matrix3f, 0.0F, 1.0F, 0.0F).m_5752_();
        // Bottom Right
        consumer.m_252986_(matrix4f, x1, y0, z1).m_6122_(r, g, b, a).m_7421_(u1, v1).m_7122_(0, 10).m_85969_(240).m_252939_(matrix3f, 0.0F, 1.0F, 0.0F).m_5752_();
        // Top Right
        consumer.m_252986_(matrix4f, x1, y1, z1).m_6122_(r, g, b, a).m_7421_(u1, v0).m_7122_(0, 10).m_85969_(240).m_252939_(matrix3f, 0.0F, 1.0F, 0.0F).m_5752_();
        // Top Left
        consumer.m_252986_(matrix4f, x0, y1, z0).m_6122_(r, g, b, a).m_7421_(u0, v0).m_7122_(0, 10).m_85969_(240).m_252939_(matrix3f, 0.0F, 1.0F, 0.0F).m_5752_();
    }
}
