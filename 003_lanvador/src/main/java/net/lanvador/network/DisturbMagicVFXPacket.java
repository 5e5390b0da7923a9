/*
 * Carries a Disturb Magic cast to clients for its visual effect: caster and target entity ids, the
 * cast point, the landing point and the hand. The server builds it from two Vec3s. buffer writes
 * the fields and the FriendlyByteBuf constructor reads them back in the same order: two ints, six
 * doubles, a boolean. Changing one side alone would misread every field after the change. handler
 * queues the work for the game thread and passes the message to MushokuClientPacketProxy only on
 * the client.
 */
package net.lanvador.network;

import java.util.function.Supplier;

import net.lanvador.client.network.MushokuClientPacketProxy;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class DisturbMagicVFXPacket {

    public final int     casterId;
    public final int     targetId;   // entity ID of the disturbed target (-1 on a miss)
    public final double  cx, cy, cz; // cast point (the caster's hand)
    public final double  tx, ty, tz; // where the cast landed
    public final boolean isRightHand;

    public DisturbMagicVFXPacket(int casterId, int targetId, Vec3 castPos, Vec3 targetPos, boolean isRightHand) {
        this.casterId = casterId;
        this.targetId = targetId;
        // The Vec3 coordinates are copied into plain doubles, which are what buffer writes.
        this.cx = castPos.f_82479_;   this.cy = castPos.f_82480_;   this.cz = castPos.f_82481_;
        this.tx = targetPos.f_82479_; this.ty = targetPos.f_82480_; this.tz = targetPos.f_82481_;
        this.isRightHand = isRightHand;
    }

    public DisturbMagicVFXPacket(FriendlyByteBuf buf) {
        this.casterId = buf.readInt();
        this.targetId = buf.readInt();
        // Read order matches buffer exactly: caster, target, the three cast coordinates, then the
        // three landing coordinates.
        this.cx = buf.readDouble(); this.cy = buf.readDouble(); this.cz = buf.readDouble();
        this.tx = buf.readDouble(); this.ty = buf.readDouble(); this.tz = buf.readDouble();
        this.isRightHand = buf.readBoolean();
    }

    public static void buffer(DisturbMagicVFXPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.casterId);
        buf.writeInt(msg.targetId);
        buf.writeDouble(msg.cx); buf.writeDouble(msg.cy); buf.writeDouble(msg.cz);
        buf.writeDouble(msg.tx); buf.writeDouble(msg.ty); buf.writeDouble(msg.tz);
        buf.writeBoolean(msg.isRightHand);
    }

    public static void handler(DisturbMagicVFXPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // On a dedicated server the inner supplier is never called, so the client proxy class is
        // not touched there.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> MushokuClientPacketProxy.handleDisturbMagicVFX(msg)));
        // The packet is marked handled on both sides, whether or not the queued work did anything.
        ctx.get().setPacketHandled(true);
    }
}
