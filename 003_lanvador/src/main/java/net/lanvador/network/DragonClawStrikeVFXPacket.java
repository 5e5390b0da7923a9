/*
 * Packs one visual-effect event (an effect kind, caster and target entity IDs, two points and a
 * range) into a fixed-size message and unpacks it on arrival. The buffer-reading constructor and
 * buffer() must keep the same field order, because nothing in the stream marks where one field
 * ends. handler() hands the decoded message to the client proxy only when running on the client.
 */
package net.lanvador.network;

import java.util.function.Supplier;

import net.lanvador.client.network.MushokuClientPacketProxy;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class DragonClawStrikeVFXPacket {

    public static final int TYPE_DASH   = 0;
    public static final int TYPE_IMPALE = 1;

    public final int    type;
    public final int    casterId;
    public final int    targetId;   // entity ID of the hit mob (-1 if none)
    public final double x, y, z;
    /**
     * Second vector from the constructor, copied as given; the packet itself does not say whether
     * it is a point or a direction.
     */
    public final double tx, ty, tz;
    public final float  range;

    public DragonClawStrikeVFXPacket(int type, int casterId, int targetId,
                                       Vec3 pos, Vec3 targetOrDir, float range) {
        this.type     = type;
        this.casterId = casterId;
        this.targetId = targetId;
        this.x  = pos.f_82479_; this.y  = pos.f_82480_; this.z  = pos.f_82481_;
        this.tx = targetOrDir.f_82479_; this.ty = targetOrDir.f_82480_; this.tz = targetOrDir.f_82481_;
        this.range    = range;
    }

    // Convenience constructor without targetId
    public DragonClawStrikeVFXPacket(int type, int casterId, Vec3 startPos, Vec3 endPos, float range) {
        // endPos fills the same slot as targetOrDir, so receivers read it through tx/ty/tz.
        this(type, casterId, -1, startPos, endPos, range);
    }

    /**
     * Reads three ints, six doubles and one float, 12 + 48 + 4 = 64 bytes, in exactly the order
     * buffer() writes them.
     */
    public DragonClawStrikeVFXPacket(FriendlyByteBuf buf) {
        this.type     = buf.readInt();
        this.casterId = buf.readInt();
        this.targetId = buf.readInt();
        this.x  = buf.readDouble(); this.y  = buf.readDouble(); this.z  = buf.readDouble();
        this.tx = buf.readDouble(); this.ty = buf.readDouble(); this.tz = buf.readDouble();
        this.range    = buf.readFloat();
    }

    public static void buffer(DragonClawStrikeVFXPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.type);
        buf.writeInt(msg.casterId);
        buf.writeInt(msg.targetId);
        buf.writeDouble(msg.x);  buf.writeDouble(msg.y);  buf.writeDouble(msg.z);
        buf.writeDouble(msg.tx); buf.writeDouble(msg.ty); buf.writeDouble(msg.tz);
        buf.writeFloat(msg.range);
    }

    /**
     * Network handlers run off the main game thread, so the effect work is queued onto it;
     * unsafeRunWhenOn keeps the client-only proxy from being loaded on a dedicated server.
     */
    public static void handler(DragonClawStrikeVFXPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> MushokuClientPacketProxy.handleDragonClawStrikeVFX(msg)));
        // Marks the message consumed once the work is queued, not after it runs.
        ctx.get().setPacketHandled(true);
    }
}
