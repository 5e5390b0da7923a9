/*
 * Turns the four VFX packets into effects on this client. Each handler reads the current client
 * level and gives up when it is null. It then rebuilds Vec3 positions from the packet's flat
 * coordinate fields and passes them, with any entities looked up by id, to the matching class in
 * client.vfx. No state is kept between calls.
 */
package net.lanvador.client.network;

import net.lanvador.client.vfx.DisturbMagicVFX;
import net.lanvador.client.vfx.DragonClawStrikeVFX;
import net.lanvador.client.vfx.LongswordOfLightVFX;
import net.lanvador.client.vfx.SaintDragonParryVFX;
import net.lanvador.network.DisturbMagicVFXPacket;
import net.lanvador.network.DragonClawStrikeVFXPacket;
import net.lanvador.network.LongswordOfLightVFXPacket;
import net.lanvador.network.SaintDragonParryVFXPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MushokuClientPacketProxy {

    public static void handleDisturbMagicVFX(DisturbMagicVFXPacket msg) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // With no client level loaded there is nothing to draw into, so the packet is dropped.
        if (level == null) return;

        // The lookup can yield null when this client does not know the entity. spawnActivationVFX
        // copes with a null caster by using +Z as its fallback direction and -1 as the trail's
        // caster id.
        Entity caster = ((Level) level).m_6815_(msg.casterId);
        // A targetId of -1 marks a cast that hit no entity. The same test decides the hasTarget
        // flag and whether the impact burst below is drawn.
        Entity target = msg.targetId != -1 ? ((Level) level).m_6815_(msg.targetId) : null;
        Vec3 castPos = new Vec3(msg.cx, msg.cy, msg.cz);
        Vec3 targetPos = new Vec3(msg.tx, msg.ty, msg.tz);

        // Spawns the particles and registers the trail, which DisturbMagicVFX renders each frame.
        DisturbMagicVFX.spawnActivationVFX(level, caster, castPos, targetPos, msg.isRightHand, msg.targetId != -1);
        
        if (msg.targetId != -1) {
            DisturbMagicVFX.spawnTargetHitVFX(level, target, targetPos, castPos);
        }
    }

    public static void handleLongswordOfLightVFX(LongswordOfLightVFXPacket msg) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // Types other than TYPE_DASH and TYPE_SLASH fall through both branches and draw nothing.
        // Dash passes the raw caster id and waypoint list, while slash passes a start point, a
        // direction point and the range.
        if (msg.type == LongswordOfLightVFXPacket.TYPE_DASH) {
            LongswordOfLightVFX.spawnDashVFX(level, msg.casterId, msg.waypoints);
        } else if (msg.type == LongswordOfLightVFXPacket.TYPE_SLASH) {
            Vec3 startPos = new Vec3(msg.x, msg.y, msg.z);
            Vec3 dirPos = new Vec3(msg.tx, msg.ty, msg.tz);
            LongswordOfLightVFX.spawnSlashVFX(level, startPos, dirPos, msg.range);
        }
    }

    public static void handleDragonClawStrikeVFX(DragonClawStrikeVFXPacket msg) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // The x/y/z and tx/ty/tz fields change meaning with the type: here they are the start and
        // end of the dash, and for an impale they are the chest position and look direction.
        if (msg.type == DragonClawStrikeVFXPacket.TYPE_DASH) { // DASH
            Vec3 startPos = new Vec3(msg.x, msg.y, msg.z);
            Vec3 endPos = new Vec3(msg.tx, msg.ty, msg.tz);
            DragonClawStrikeVFX.spawnDashVFX(level, msg.casterId, startPos, endPos, msg.range);
        } else if (msg.type == DragonClawStrikeVFXPacket.TYPE_IMPALE) { // IMPALE
            Entity caster = ((Level) level).m_6815_(msg.casterId);
            Entity target = msg.targetId != -1 ? ((Level) level).m_6815_(msg.targetId) : null;
            Vec3 chestPos = new Vec3(msg.x, msg.y, msg.z);
            Vec3 lookDir = new Vec3(msg.tx, msg.ty, msg.tz);
            DragonClawStrikeVFX.spawnImpaleVFX(level, caster, target, chestPos, lookDir, msg.range);
        }
    }

    public static void handleSaintDragonParryVFX(SaintDragonParryVFXPacket msg) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        Vec3 pos = new Vec3(msg.x, msg.y, msg.z);
        Vec3 deflectDir = new Vec3(msg.dx, msg.dy, msg.dz);
        SaintDragonParryVFX.spawnParryVFX(level, pos, deflectDir, msg.isRightHand);
    }
}
