/*
 * Sends possession state to the client: an active switch, a mob id, and a timer with its maximum.
 * ClientPacketProxy.handleUpdatePossession receives it on the main thread. Reads in the buffer
 * constructor mirror buffer's writes: a boolean, then three ints through the m_130130_/m_130242_
 * pair, in the order mobId, timer, maxTime.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class UpdatePossessionPacket {
   public final boolean active;
   public final int mobId;
   public final int timer;
   public final int maxTime;

   public UpdatePossessionPacket(boolean active, int mobId, int timer, int maxTime) {
      this.active = active;
      this.mobId = mobId;
      this.timer = timer;
      this.maxTime = maxTime;
   }

   public UpdatePossessionPacket(FriendlyByteBuf buf) {
      this.active = buf.readBoolean();
      this.mobId = buf.m_130242_();
      this.timer = buf.m_130242_();
      this.maxTime = buf.m_130242_();
   }

   public static void buffer(UpdatePossessionPacket msg, FriendlyByteBuf buf) {
      buf.writeBoolean(msg.active);
      buf.m_130130_(msg.mobId);
      buf.m_130130_(msg.timer);
      buf.m_130130_(msg.maxTime);
   }

   /**
    * The work is queued before the packet is marked handled, so the update is applied later on the
    * main thread, and only under Dist.CLIENT.
    */
   public static void handler(UpdatePossessionPacket msg, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(
            () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleUpdatePossession(msg))
         );
      ctx.get().setPacketHandled(true);
   }
}
