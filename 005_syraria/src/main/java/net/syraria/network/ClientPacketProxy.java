/*
 * Runs on the client when packets arrive, called through DistExecutor by the packet classes.
 * handleMobsVFX turns an effect number, a position, a charge and a normal into calls on EaVFX,
 * WeaponVFX or ChainVFX. handleSyncGilgameshAnim looks up an entity by id and either stops or
 * starts an animation on its primary controller. Both return early when no client level exists.
 */
package net.syraria.network;

import net.syraria.client.vfx.ChainVFX;
import net.syraria.client.vfx.EaVFX;
import net.syraria.client.vfx.WeaponVFX;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.slyrienengine.animator.SAEAnimationRegistry;
import net.slyrienengine.animator.api.IAnimatedPlayer;
import net.slyrienengine.animator.data.SAEAnimation;
import net.slyrienengine.animator.data.SAEEasing;
import net.slyrienengine.animator.modifiers.SAEModifiers;
import net.slyrienengine.animator.playback.SAERawAnimation;

@OnlyIn(Dist.CLIENT)
public class ClientPacketProxy {

    public static void handleMobsVFX(MobsVFXPacket msg) {
        // Without a loaded level there is nowhere to spawn effects, so the message is dropped.
        if (Minecraft.m_91087_().f_91073_ == null) return;

        Vec3 pos = new Vec3(msg.px, msg.py, msg.pz);
        // Only the beam effects (ids 4, 5, 6 and 9) read the normal. The rest ignore it.
        Vec3 norm = new Vec3(msg.nx, msg.ny, msg.nz);
        // No branch exists for id 3. So 3, 0, negative ids and anything above 15 spawn nothing.
        Level level = Minecraft.m_91087_().f_91073_;

        // --- ENUMA ELISH VFX ---
        if (msg.vfxId == 1) {
            EaVFX.spawnEnumaCharge(level, pos, msg.charge);
        }
        else if (msg.vfxId == 2) {
            EaVFX.spawnEnumaBurst(level, pos, msg.charge);
        }

        // --- BEAM VFX ---
        else if (msg.vfxId == 4) {
            EaVFX.spawnBeamCharge(level, pos, norm, msg.charge);
        }
        else if (msg.vfxId == 5) {
            // Ids 5 and 6 share one spawner and differ only in the last flag: true for 5, false
            // for 6.
            EaVFX.spawnBeamRing(level, pos, norm, msg.charge, true);
        }
        else if (msg.vfxId == 6) {
            EaVFX.spawnBeamRing(level, pos, norm, msg.charge, false);
        }

        // --- OVERRUN VFX ---
        else if (msg.vfxId == 7) {
            EaVFX.spawnOverrunTrail(level, pos);
        }
        else if (msg.vfxId == 8) {
            EaVFX.spawnOverrunExplosion(level, pos, msg.charge);
        }

        // --- BEAM IMPACT ---
        else if (msg.vfxId == 9) {
            EaVFX.spawnBeamImpactParticles(level, pos, norm);
        }
        // --- WEAPON DOMAIN VFX ---
        else if (msg.vfxId == 10) {
            WeaponVFX.spawnGateCharge(level, pos, msg.charge);
        }
        else if (msg.vfxId == 11) {
            WeaponVFX.spawnGateBurst(level, pos, msg.charge);
        }
        else if (msg.vfxId == 12) {
            WeaponVFX.spawnWeaponImpact(level, pos);
        }
        // --- CHAIN VFX ---
        else if (msg.vfxId == 13) {
            ChainVFX.spawnChainCharge(level, pos, msg.charge);
        }
        else if (msg.vfxId == 14) {
            ChainVFX.spawnChainBurst(level, pos, msg.charge);
        }
        else if (msg.vfxId == 15) {
            ChainVFX.spawnChainImpact(level, pos, msg.charge);
        }
    }

    public static void handleSyncGilgameshAnim(SyncGilgameshAnimPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // A missing entity gives null and fails the instanceof test. The packet is also ignored
        // for entities that do not implement IAnimatedPlayer.
        Entity entity = mc.f_91073_.m_6815_(msg.entityId);
        if (entity instanceof IAnimatedPlayer animated) {
            // "STOP" is a case-sensitive sentinel rather than an animation id. It stops the
            // primary controller using the packet's fade length.
            if (msg.animationId.equals("STOP")) {
                var controller = animated.saengine_getPrimaryController();
                controller.stopAnimation(msg.fadeLength);
            } else {
                // Any other string is parsed as a ResourceLocation. Ids that are not registered
                // return null and are skipped.
                SAEAnimation anim = SAEAnimationRegistry.getAnimation(new ResourceLocation(msg.animationId));
                if (anim != null) {
                    SAERawAnimation raw = SAERawAnimation.begin();
                    if (msg.loop) raw.thenLoop(anim); else raw.thenPlay(anim);

                    // Every started animation gets a five-unit linear FadeOut modifier, whatever
                    // msg.fadeLength is. That value goes separately to playAnimation.
                    raw.withModifier(() -> new SAEModifiers.FadeOut(5, SAEEasing.LINEAR));

                    animated.saengine_getPrimaryController().playAnimation(raw, msg.fadeLength);
                }
            }
        }
    }
}
