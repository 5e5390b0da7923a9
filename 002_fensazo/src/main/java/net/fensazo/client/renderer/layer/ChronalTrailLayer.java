/*
 * Draws up to three translucent ghost copies of a player at positions stored in the static TRAILS
 * map, keyed by the player's UUID. Drawing happens only while the player's level is a
 * TimeStopHandler that reports time stopped for that player and still lets them move. The render
 * method walks the player's deque of TrailFrame snapshots in iteration order, keeps every third
 * one, and renders the layer's player model there with a fixed tint and fading alpha.
 */
package net.fensazo.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ChronalTrailLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * A player with no entry, or with fewer than two frames, gets no trail.
     */
    public static final Map<UUID, ArrayDeque<TrailFrame>> TRAILS = new HashMap<>();

    public ChronalTrailLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> pRenderer) {
        super(pRenderer);
    }

    public static class TrailFrame {
        public final Vec3 pos;
        public final float yRot, yHeadRot, yBodyRot, xRot, limbSwing, limbSwingAmount;

        public TrailFrame(Vec3 pos, float yRot, float yHeadRot, float yBodyRot, float xRot, float limbSwing, float limbSwingAmount) {
            this.pos = pos;
            this.yRot = yRot; this.yHeadRot = yHeadRot; this.yBodyRot = yBodyRot; this.xRot = xRot;
            this.limbSwing = limbSwing; this.limbSwingAmount = limbSwingAmount;
        }
    }

    @Override
    public void m_6494_(PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, AbstractClientPlayer pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTicks, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
        Level level = pLivingEntity.m_9236_();
        if (!(level instanceof TimeStopHandler zaWarudo) || !zaWarudo.isTimeStopped(pLivingEntity) || !zaWarudo.canEntityMoveInTimeStop(pLivingEntity)) return;

        ArrayDeque<TrailFrame> queue = TRAILS.get(pLivingEntity.m_20148_());
        if (queue == null || queue.size() < 2) return;

        int count = 0;
        for (TrailFrame frame : queue) {
            count++;
            // Only counts 3, 6, 9 and so on pass, so one ghost is drawn per three frames.
            if (count % 3 != 0) continue;

            // Прозрачность убывает с удалением кадра
            float alpha = 0.45f - (count * 0.035f);
            // Trace: count 3 gives 0.345, 6 gives 0.24, 9 gives 0.135, and 12 gives 0.03, which
            // hits this break, so at most three ghosts appear however long the deque is.
            if (alpha <= 0.05f) break;

            // Each ghost gets its own push and matching pop, so one translation never piles onto
            // the next.
            pPoseStack.m_85836_();

            // The pose is already anchored at the player, so shifting by recorded position minus
            // current position puts the ghost at its recorded world spot.
            double relX = frame.pos.f_82479_ - pLivingEntity.m_20185_();
            double relY = frame.pos.f_82480_ - pLivingEntity.m_20186_();
            double relZ = frame.pos.f_82481_ - pLivingEntity.m_20189_();
            pPoseStack.m_85837_(relX, relY, relZ);

            PlayerModel<AbstractClientPlayer> model = this.m_117386_();

            ResourceLocation tex = pLivingEntity.m_108560_();
            VertexConsumer vc = pBuffer.m_6299_(RenderType.m_110473_(tex));
            int completeOverlay = OverlayTexture.f_118083_;

            // Мистический холодный сине-голубой (Blue-Cyan)
            float r = 0.4f;
            float g = 0.7f;
            float b = 1.0f;

            model.m_7695_(pPoseStack, vc, pPackedLight, completeOverlay, r, g, b, alpha);

            pPoseStack.m_85849_();
        }
    }
}
