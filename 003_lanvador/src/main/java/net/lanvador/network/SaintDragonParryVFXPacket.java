/*
 * Carries a Saint Dragon parry to clients for its spark effect: the point where the hit was
 * parried, the deflect direction and the hand. buffer writes six doubles and a boolean, and the
 * FriendlyByteBuf constructor reads them in that same order, so the two must change together.
 * handler queues the work for the game thread, and only the client hands it to
 * MushokuClientPacketProxy.
 */
package net.lanvador.network;

import java.util.function.Supplier;

import net.lanvador.client.network.MushokuClientPacketProxy;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SaintDragonParryVFXPacket {

    public final double  x, y, z;    // where the hit was parried
    public final double  dx, dy, dz; // deflect direction
    public final boolean isRightHand;

    public SaintDragonParryVFXPacket(Vec3 pos, Vec3 deflectDir, boolean isRightHand) {
        this.x  = pos.f_82479_;        this.y  = pos.f_82480_;        this.z  = pos.f_82481_;
        this.dx = deflectDir.f_82479_; this.dy = deflectDir.f_82480_; this.dz = deflectDir.f_82481_;
        this.isRightHand = isRightHand;
    }

    public SaintDragonParryVFXPacket(FriendlyByteBuf buf) {
        // Position first, then direction, then the hand, matching buffer.
        this.x  = buf.readDouble(); this.y  = buf.readDouble(); this.z  = buf.readDouble();
        this.dx = buf.readDouble(); this.dy = buf.readDouble(); this.dz = buf.readDouble();
        this.isRightHand = buf.readBoolean();
    }

    public static void buffer(SaintDragonParryVFXPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);  buf.writeDouble(msg.y);  buf.writeDouble(msg.z);
        buf.writeDouble(msg.dx); buf.writeDouble(msg.dy); buf.writeDouble(msg.dz);
        buf.writeBoolean(msg.isRightHand);
    }

    public static void handler(SaintDragonParryVFXPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Only a client runs the proxy; elsewhere the queued task does nothing.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> MushokuClientPacketProxy.handleSaintDragonParryVFX(msg)));
        // The packet is marked handled even where nothing ran.
        ctx.get().setPacketHandled(true);
    }
}
