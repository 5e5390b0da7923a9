/*
 * Turns server-side skill events into SkillVFXPacket messages for nearby clients, and spawns a
 * tagged boss item drop. Every VFX method follows the same path. It returns quietly unless
 * world.m_5776_() is false and world is a ServerLevel. Otherwise it sends through
 * AnomaliesModNetwork.PACKET_HANDLER with PacketDistributor.NEAR, centred on one point, with range
 * 128.0, in sl.m_46472_(). Each method fixes its own integer vfxId and decides what goes into the
 * packet's vector, size and flag slots, so the client must read those slots per id. No state is
 * kept between calls.
 */
package net.telnelor.network;

import java.awt.Color;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class ServerVFXDispatch {
   /**
    * Sends vfxId 1 at targetPos, with Vec3.f_82478_ in the vector slot, size 0.0F and highCharge
    * in the flag slot. The red and purple variants below differ only in using ids 2 and 3.
    */
   public static void spawnBlueChargeParticles(LevelAccessor world, Vec3 targetPos, boolean highCharge) {
      // Both conditions are needed because the ServerLevel binding sl supplies the dimension for
      // the TargetPoint. A world that fails either test sends nothing and tells the caller
      // nothing.
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(1, targetPos, Vec3.f_82478_, 0.0F, highCharge, -1)
            );
      }
   }

   public static void spawnRedChargeParticles(LevelAccessor world, Vec3 targetPos, boolean highCharge) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(2, targetPos, Vec3.f_82478_, 0.0F, highCharge, -1)
            );
      }
   }

   public static void spawnPurpleChargeParticles(LevelAccessor world, Vec3 targetPos, boolean highCharge) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(3, targetPos, Vec3.f_82478_, 0.0F, highCharge, -1)
            );
      }
   }

   /**
    * Burst ids 4, 5 and 6 carry charge in the size slot, narrowed from double to float, so a
    * charge of 0.1 arrives as the nearest float, about 0.100000001. isExplosion goes in the flag
    * slot.
    */
   public static void spawnBlueBurstParticles(LevelAccessor world, Vec3 pos, double charge, boolean isExplosion) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(pos.f_82479_, pos.f_82480_, pos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(4, pos, Vec3.f_82478_, (float)charge, isExplosion, -1)
            );
      }
   }

   public static void spawnRedBurstParticles(LevelAccessor world, Vec3 pos, double charge, boolean isExplosion) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(pos.f_82479_, pos.f_82480_, pos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(5, pos, Vec3.f_82478_, (float)charge, isExplosion, -1)
            );
      }
   }

   public static void spawnPurpleBurstParticles(LevelAccessor world, Vec3 pos, double charge, boolean isExplosion) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(pos.f_82479_, pos.f_82480_, pos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(6, pos, Vec3.f_82478_, (float)charge, isExplosion, -1)
            );
      }
   }

   /**
    * Id 7 puts radius in the size slot and always sends false in the flag slot, so callers cannot
    * request a flagged form of this effect.
    */
   public static void spawnPurpleShockwaveRings(LevelAccessor world, Vec3 pos, double radius) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(pos.f_82479_, pos.f_82480_, pos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(7, pos, Vec3.f_82478_, (float)radius, false, -1)
            );
      }
   }

   /**
    * Id 8 forwards motionDir as given in the vector slot, radius narrowed to float in the size
    * slot, and highCharge in the flag slot.
    */
   public static void spawnPurpleFlightSwirl(LevelAccessor world, Vec3 pos, Vec3 motionDir, double radius, boolean highCharge) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(pos.f_82479_, pos.f_82480_, pos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(8, pos, motionDir, (float)radius, highCharge, -1)
            );
      }
   }

   /**
    * Id 9 sends only a position and highCharge; the size stays 0.0F.
    */
   public static void spawnRedFlightSparks(LevelAccessor world, Vec3 pos, boolean highCharge) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(pos.f_82479_, pos.f_82480_, pos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(9, pos, Vec3.f_82478_, 0.0F, highCharge, -1)
            );
      }
   }

   /**
    * Id 10 is the one message in this class whose entityId is projectile.m_19879_() instead of -1.
    * Both the range centre and the packet position are read from the projectile at call time.
    */
   public static void spawnPurpleIntertwineParticles(LevelAccessor world, Entity projectile) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(), 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(10, projectile.m_20182_(), Vec3.f_82478_, 0.0F, false, projectile.m_19879_())
            );
      }
   }

   /**
    * Ids 11 to 14 put the end point `to` into the vector slot as an absolute position, not a
    * direction, and put size in the size slot. The NEAR range is centred on `from`, so a player
    * near `to` but beyond the range from `from` receives nothing.
    */
   public static void spawnPurpleStreamParticles(LevelAccessor world, Vec3 from, Vec3 to, double size) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(from.f_82479_, from.f_82480_, from.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(11, from, to, (float)size, false, -1)
            );
      }
   }

   /**
    * Id 12 uses the same from, to and size layout as the stream methods.
    */
   public static void spawnRedCloudParticles(LevelAccessor world, Vec3 from, Vec3 to, double size) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(from.f_82479_, from.f_82480_, from.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(12, from, to, (float)size, false, -1)
            );
      }
   }

   public static void spawnPurpleCloudParticles(LevelAccessor world, Vec3 from, Vec3 to, double size) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(from.f_82479_, from.f_82480_, from.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(13, from, to, (float)size, false, -1)
            );
      }
   }

   public static void spawnBlueStreamParticles(LevelAccessor world, Vec3 from, Vec3 to, double size) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(from.f_82479_, from.f_82480_, from.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(14, from, to, (float)size, false, -1)
            );
      }
   }

   /**
    * Id 22 is sent at targetHeadPos with every other slot left empty: the zero-slot vector, size
    * 0.0F, flag false and entityId -1.
    */
   public static void spawnInformationStripVFX(LevelAccessor world, Vec3 targetHeadPos) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(targetHeadPos.f_82479_, targetHeadPos.f_82480_, targetHeadPos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(22, targetHeadPos, Vec3.f_82478_, 0.0F, false, -1)
            );
      }
   }

   /**
    * Ids 23 and 25 (the rush variant) send motion as given in the vector slot and size unchanged,
    * because it is already a float.
    */
   public static void spawnBlitzDashVFX(LevelAccessor world, Vec3 start, Vec3 motion, float size) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(start.f_82479_, start.f_82480_, start.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(23, start, motion, size, false, -1)
            );
      }
   }

   /**
    * Ids 24 and 26 send only a position and a size.
    */
   public static void spawnBlitzImpactVFX(LevelAccessor world, Vec3 pos, float size) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(pos.f_82479_, pos.f_82480_, pos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(24, pos, Vec3.f_82478_, size, false, -1)
            );
      }
   }

   public static void spawnBlitzRushDashVFX(LevelAccessor world, Vec3 start, Vec3 motion, float size) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(start.f_82479_, start.f_82480_, start.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(25, start, motion, size, false, -1)
            );
      }
   }

   public static void spawnBlitzStopVFX(LevelAccessor world, Vec3 pos, float size) {
      if (!world.m_5776_() && world instanceof ServerLevel sl) {
         AnomaliesModNetwork.PACKET_HANDLER
            .send(
               PacketDistributor.NEAR.with(
                  () -> new PacketDistributor.TargetPoint(pos.f_82479_, pos.f_82480_, pos.f_82481_, 128.0, sl.m_46472_())
               ),
               new SkillVFXPacket(26, pos, Vec3.f_82478_, size, false, -1)
            );
      }
   }

   /**
    * Returns the newly built ItemEntity, or null when level.m_5776_() is true, so callers must
    * check for null. Unlike the VFX methods, this method sends no packet of its own.
    */
   public static ItemEntity spawnBossDrop(LivingEntity source, ItemStack stack, Color glowColor) {
      Level level = source.m_9236_();
      if (level.m_5776_()) {
         return null;
      } else {
         // Changes the caller's stack in place before it is wrapped. "OmegaEpicDrop" is set to
         // true and "OmegaDropColor" to glowColor.getRGB(), the packed ARGB int. For example,
         // opaque red Color(255, 0, 0) is stored as 0xFFFF0000, which is -65536.
         stack.m_41784_().m_128379_("OmegaEpicDrop", true);
         stack.m_41784_().m_128405_("OmegaDropColor", glowColor.getRGB());
         // The spawn point takes source's m_20185_() and m_20189_(), with the vertical coordinate
         // raised by half of m_20206_(). For example, a value of 3.0 adds 1.5.
         ItemEntity itemEntity = new ItemEntity(level, source.m_20185_(), source.m_20186_() + source.m_20206_() / 2.0, source.m_20189_(), stack);
         itemEntity.m_32010_(40);
         // Each component takes its own draw from level.f_46441_. A draw of 0.9 gives a horizontal
         // 0.06 from (0.9 - 0.5) * 0.15. A draw of 0.5 gives a vertical 0.4 + 0.1 = 0.5.
         itemEntity.m_20334_(
            (level.f_46441_.m_188500_() - 0.5) * 0.15, 0.4 + level.f_46441_.m_188500_() * 0.2, (level.f_46441_.m_188500_() - 0.5) * 0.15
         );
         itemEntity.m_32064_();
         itemEntity.m_20331_(true);
         // The same instance handed to m_7967_ is returned, so the caller can keep working with
         // the spawned entity.
         level.m_7967_(itemEntity);
         return itemEntity;
      }
   }
}
