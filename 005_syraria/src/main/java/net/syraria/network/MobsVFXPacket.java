/*
 * Carries one visual effect: an id, a position, a charge and a normal. It is written as an int,
 * three doubles and four floats, 44 bytes in all. The buffer constructor must read the fields in
 * the same order that buffer writes them. handler queues the work and runs
 * ClientPacketProxy.handleMobsVFX only on the client.
 */
package net.syraria.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class MobsVFXPacket {
    /**
     * Picks the spawner in ClientPacketProxy.handleMobsVFX. Ids 1–2 and 4–15 have effects.
     */
    public final int vfxId;
    public final double px, py, pz;
    public final float charge;
    /**
     * Direction for the beam effects. Effects without a direction can send zeros.
     */
    public final float nx, ny, nz;

    public MobsVFXPacket(int vfxId, double px, double py, double pz, float charge, float nx, float ny, float nz) {
        this.vfxId = vfxId; this.px = px; this.py = py; this.pz = pz;
        this.charge = charge; this.nx = nx; this.ny = ny; this.nz = nz;
    }

    /**
     * The read order must match buffer exactly, or every later field is misread.
     */
    public MobsVFXPacket(FriendlyByteBuf buf) {
        this.vfxId = buf.readInt(); this.px = buf.readDouble(); this.py = buf.readDouble(); this.pz = buf.readDouble();
        this.charge = buf.readFloat(); this.nx = buf.readFloat(); this.ny = buf.readFloat(); this.nz = buf.readFloat();
    }

    public static void buffer(MobsVFXPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.vfxId); buf.writeDouble(msg.px); buf.writeDouble(msg.py); buf.writeDouble(msg.pz);
        buf.writeFloat(msg.charge); buf.writeFloat(msg.nx); buf.writeFloat(msg.ny); buf.writeFloat(msg.nz);
    }

    public static void handler(MobsVFXPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Work is queued instead of run inline. DistExecutor keeps the client-only proxy from
        // being touched on a server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleMobsVFX(msg)));
        ctx.get().setPacketHandled(true);
    }
}
