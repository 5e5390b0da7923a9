/*
 * Holds one visual-effect request as flat primitives: an effect id, a position, a second vector, a
 * size, a flag and an entity id. The Vec3 constructor copies components into px through vz. buffer
 * writes the fields in a fixed order, and the buffer constructor reads them back in that same
 * order. handler then queues the message for ClientPacketProxy.handleSkillVFX on the client.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SkillVFXPacket {
   public final int vfxId;
   public final double px;
   public final double py;
   public final double pz;
   public final double vx;
   public final double vy;
   public final double vz;
   public final float size;
   public final boolean flag;
   /**
    * Holds -1 when no entity is attached; ServerVFXDispatch sets a real id only for effect 10.
    */
   public final int entityId;

   public SkillVFXPacket(int vfxId, Vec3 pos, Vec3 vec, float size, boolean flag, int entityId) {
      this.vfxId = vfxId;
      this.px = pos.f_82479_;
      this.py = pos.f_82480_;
      this.pz = pos.f_82481_;
      this.vx = vec.f_82479_;
      this.vy = vec.f_82480_;
      this.vz = vec.f_82481_;
      this.size = size;
      this.flag = flag;
      this.entityId = entityId;
   }

   public SkillVFXPacket(FriendlyByteBuf buf) {
      // The layout is fixed-width: one int, six doubles, a float, a boolean and an int, so 4 + 48
      // + 4 + 1 + 4 = 61 bytes per message. Reordering any read shifts every field after it.
      this.vfxId = buf.readInt();
      this.px = buf.readDouble();
      this.py = buf.readDouble();
      this.pz = buf.readDouble();
      this.vx = buf.readDouble();
      this.vy = buf.readDouble();
      this.vz = buf.readDouble();
      this.size = buf.readFloat();
      this.flag = buf.readBoolean();
      this.entityId = buf.readInt();
   }

   public static void buffer(SkillVFXPacket msg, FriendlyByteBuf buf) {
      buf.writeInt(msg.vfxId);
      buf.writeDouble(msg.px);
      buf.writeDouble(msg.py);
      buf.writeDouble(msg.pz);
      buf.writeDouble(msg.vx);
      buf.writeDouble(msg.vy);
      buf.writeDouble(msg.vz);
      buf.writeFloat(msg.size);
      buf.writeBoolean(msg.flag);
      buf.writeInt(msg.entityId);
   }

   public static void handler(SkillVFXPacket msg, Supplier<NetworkEvent.Context> ctx) {
      ctx.get()
         .enqueueWork(
            () -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleSkillVFX(msg))
         );
      ctx.get().setPacketHandled(true);
   }
}
