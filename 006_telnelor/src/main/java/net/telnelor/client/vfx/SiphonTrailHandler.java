/*
 * Draws a white, additive light trail for each pairing of a mogami entity with a victim entity.
 * The trail spirals from the victim toward the mogami over 30 ticks and then fades. startSiphon
 * queues one ActiveSiphon per victim into the shared static SIPHONS list. The client tick handler
 * ages each entry, appends one trail point per tick while time remains, and drops the entry 16
 * ticks after its last point. The after-particles render handler draws every entry's trail with a
 * tapering width and alpha.
 */
package net.telnelor.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.rendering.VFXBuilders;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;
import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;
import team.lodestar.lodestone.systems.rendering.trail.TrailPointBuilder;

@Mod.EventBusSubscriber(modid = "anomalies", value = Dist.CLIENT)
public class SiphonTrailHandler {

    /**
     * Shared by all three handlers; only the tick handler removes entries, and it does so through
     * its iterator.
     */
    private static final List<ActiveSiphon> SIPHONS = new ArrayList<>();
    private static final RenderType TRAIL_TYPE = LodestoneRenderTypeRegistry.ADDITIVE_TEXTURE_TRIANGLE.apply(
            RenderTypeToken.createCachedToken(new ResourceLocation("anomalies", "textures/vfx/light_trail.png"))
    );

    /**
     * Adds one independent entry per victim id, all with the same mogamiId. An empty array adds
     * nothing, and repeated ids produce overlapping trails.
     */
    public static void startSiphon(int mogamiId, int[] victimIds) {
        for (int vid : victimIds) {
            SIPHONS.add(new ActiveSiphon(mogamiId, vid));
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91073_ == null) return;

        Iterator<ActiveSiphon> it = SIPHONS.iterator();
        while (it.hasNext()) {
            ActiveSiphon s = it.next();
            // The decrement comes first, so a fresh entry's first point uses ticksRemaining 29.
            // Points are then added for 29 down to 0, thirty in all, into a builder created with
            // 15.
            s.ticksRemaining--;

            // Existing points are aged every tick, including the fade-out ticks after point
            // creation stops.
            s.builder.tickTrailPoints();

            if (s.ticksRemaining >= 0) {
                Entity mogami = Minecraft.m_91087_().f_91073_.m_6815_(s.mogamiId);
                Entity victim = Minecraft.m_91087_().f_91073_.m_6815_(s.victimId);

                // If the victim is not found, the last recorded victim point is reused; before any
                // sighting that point is Vec3.f_82478_.
                Vec3 start = (victim != null)
                        ? victim.m_20182_().m_82520_(0, victim.m_20206_() / 2.0, 0)
                        : s.lastVictimPos;
                // A missing mogami makes end equal start, so the point stays at the victim side
                // plus the orbit offset.
                Vec3 end = (mogami != null)
                        ? mogami.m_20182_().m_82520_(0, mogami.m_20206_() / 2.0, 0)
                        : start;

                if (victim != null) s.lastVictimPos = start;

                // Worked values: ticksRemaining 29 gives progress about 0.033, 15 gives 0.5, and 0
                // gives 1.0. CUBIC_IN keeps early movement slow and speeds it up near the end.
                float progress = 1.0f - (s.ticksRemaining / 30.0f);
                float eased = Easing.CUBIC_IN.ease(progress, 0, 1, 1.0f);

                Vec3 pos = start.m_165921_(end, eased);

                // orbitAngle reaches 6π at progress 1, which is three turns. Meanwhile radius
                // shrinks from 1.5 toward 0 as eased nears 1, so the spiral tightens onto the end
                // point.
                float orbitAngle = progress * (float) Math.PI * 6.0f;
                float radius = (1.0f - eased) * 1.5f;
                Vec3 offset = new Vec3(Math.cos(orbitAngle) * radius, Math.sin(orbitAngle) * radius, 0.0);

                offset = offset.m_82524_(orbitAngle); // Simple rotation

                s.builder.addTrailPoint(new TrailPoint(pos.m_82549_(offset)));
            }

            // Removal at -16 leaves 16 extra ticks for existing points to be aged and rendered
            // with falling alpha.
            if (s.ticksRemaining < -15) {
                it.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || SIPHONS.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        PoseStack poseStack = event.getPoseStack();
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();

        poseStack.m_85836_();
        // Shifts by the negated components of cam, so trail points held in world coordinates are
        // drawn relative to the camera.
        poseStack.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        for (ActiveSiphon s : SIPHONS) {
            // Alpha is 1 while ticksRemaining is 10 or more, 0.6 at 0, 0.2 at -10, and 0 from -15
            // on. At 0 the entry is skipped until the tick handler removes it.
            float alpha = Math.max(0, Math.min(1, (s.ticksRemaining + 15) / 25.0f));
            if (alpha <= 0) continue;

            List<TrailPoint> points = s.builder.getTrailPoints();
            // A trail needs at least two points to form a segment, and an entry can have fewer
            // right after startSiphon.
            if (points.size() < 2) continue;

            float width = 0.6f;

            // Both lambdas receive a fraction f along the trail. Width falls from 0.6 to 0, and
            // the builder's alpha is reset per point from alpha*0.9 down to 0, so the trail thins
            // and fades toward one end.
            VFXBuilders.WorldVFXBuilder builder = VFXBuilders.createWorld()
                    .setRenderType(TRAIL_TYPE)
                    .replaceBufferSource(mc.m_91269_().m_110104_());

            // Color blanco brillante, se desvanece a lo largo de la estela
            builder.setColor(new Color(0xFFFFFF))
                    .setAlpha(alpha * 0.9f)
                    .renderTrail(poseStack, points,
                            f -> width * (1.0f - f),
                            f -> builder.setAlpha(alpha * 0.9f * (1.0f - f)));
        }

        // Balances the m_85836_ call above, so the camera translation is undone before the handler
        // returns.
        poseStack.m_85849_();
    }

    /**
     * Per-pairing state: entity ids that are looked up fresh every tick, a countdown starting at
     * 30, the last known victim point and the trail point builder.
     */
    private static class ActiveSiphon {
        int mogamiId, victimId;
        int ticksRemaining = 30;
        Vec3 lastVictimPos = Vec3.f_82478_;
        TrailPointBuilder builder = TrailPointBuilder.create(15);

        ActiveSiphon(int mid, int vid) {
            this.mogamiId = mid;
            this.victimId = vid;
        }
    }
}
