/*
 * Carries a visual-effect event along a path of any length: an effect kind, a caster ID, a list of
 * waypoints and a range. The first and last waypoints are also copied into x/y/z and tx/ty/tz so
 * receivers can read the ends without touching the list. On the wire the point count is written
 * before the points, and the end fields are never sent; each constructor rebuilds them from the
 * list in the same way.
 */
package net.lanvador.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.lanvador.client.network.MushokuClientPacketProxy;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class LongswordOfLightVFXPacket {

    public static final int TYPE_DASH  = 0;
    public static final int TYPE_SLASH = 1;

    public final int    type;
    public final int    casterId;
    public final double x, y, z;
    public final double tx, ty, tz;
    public final float  range;
    /**
     * Stores the caller's list reference itself, or the immutable List.of result when built from
     * two points.
     */
    public final List<Vec3> waypoints;

    public LongswordOfLightVFXPacket(int type, int casterId, List<Vec3> waypoints, float range) {
        this.type = type;
        this.casterId = casterId;
        // A null path becomes an empty list so buffer() can write a count of 0 without a null
        // check.
        this.waypoints = waypoints != null ? waypoints : new ArrayList<>();
        // With a single waypoint, start and end are the same point.
        if (!this.waypoints.isEmpty()) {
            Vec3 start = this.waypoints.get(0);
            Vec3 end = this.waypoints.get(this.waypoints.size() - 1);
            this.x = start.f_82479_; this.y = start.f_82480_; this.z = start.f_82481_;
            this.tx = end.f_82479_;  this.ty = end.f_82480_;  this.tz = end.f_82481_;
        } else {
            // An empty path leaves both ends at the origin.
            this.x = 0; this.y = 0; this.z = 0; this.tx = 0; this.ty = 0; this.tz = 0;
        }
        this.range = range;
    }

    public LongswordOfLightVFXPacket(int type, int casterId, Vec3 pos, Vec3 targetPos, float range) {
        // List.of throws on a null element, so both points must be non-null.
        this(type, casterId, List.of(pos, targetPos), range);
    }

    public LongswordOfLightVFXPacket(FriendlyByteBuf buf) {
        this.type     = buf.readInt();
        this.casterId = buf.readInt();
        
        // Three waypoints take 4 + 3 × 24 = 76 bytes here, plus 8 for type and caster before and 4
        // for range after, 88 in total.
        int count = buf.readInt();
        List<Vec3> pts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            pts.add(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
        }
        this.waypoints = pts;

        // End fields are not sent, so they are rebuilt here exactly as in the list constructor.
        if (!this.waypoints.isEmpty()) {
            Vec3 start = this.waypoints.get(0);
            Vec3 end = this.waypoints.get(this.waypoints.size() - 1);
            this.x = start.f_82479_; this.y = start.f_82480_; this.z = start.f_82481_;
            this.tx = end.f_82479_;  this.ty = end.f_82480_;  this.tz = end.f_82481_;
        } else {
            this.x = 0; this.y = 0; this.z = 0; this.tx = 0; this.ty = 0; this.tz = 0;
        }
        // Range comes last, after every point, matching buffer().
        this.range    = buf.readFloat();
    }

    public static void buffer(LongswordOfLightVFXPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.type);
        buf.writeInt(msg.casterId);
        
        // The count must come first so the decoder knows how many coordinate triples follow.
        buf.writeInt(msg.waypoints.size());
        for (Vec3 pt : msg.waypoints) {
            buf.writeDouble(pt.f_82479_);
            buf.writeDouble(pt.f_82480_);
            buf.writeDouble(pt.f_82481_);
        }
        buf.writeFloat(msg.range);
    }

    public static void handler(LongswordOfLightVFXPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Same threading and client-only dispatch as the other effect packets.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> MushokuClientPacketProxy.handleLongswordOfLightVFX(msg)));
        ctx.get().setPacketHandled(true);
    }
}
