/*
 * Carries a mogamiId and an int array of victim ids to the client, where the handler passes it to
 * ClientPacketProxy.handleSiphonSync on the main thread. The buffer constructor must read mogamiId
 * and then victimIds, in the same order that buffer writes them.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SiphonSyncPacket {
   public final int mogamiId;
   public final int[] victimIds;

   public SiphonSyncPacket(int mogamiId, int[] victimIds) {
      this.mogamiId = mogamiId;
      this.victimIds = victimIds;
   }

   public SiphonSyncPacket(FriendlyByteBuf buf) {
      this.mogamiId = buf.m_130242_();
      this.victimIds = buf.m_130100_();
   }

   public static void buffer(SiphonSyncPacket message, FriendlyByteBuf buf) {
      buf.m_130130_(message.mogamiId);
      buf.m_130089_(message.victimIds);
   }

   public static void handler(SiphonSyncPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
      NetworkEvent.Context context = contextSupplier.get();
      // The nested supplier keeps ClientPacketProxy from being touched except under Dist.CLIENT,
      // so on a dedicated server the queued work does nothing.
      context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleSiphonSync(message)));
      context.setPacketHandled(true);
   }
}
