/*
 * Sends an explosion position and scale from server to client, where it spawns a particle burst
 * and a screen-space shockwave. If the local player is within 128 blocks times scale, it also
 * fires effects from other mods, looked up at runtime by reflection. All client work is queued
 * onto the main thread and runs only on the client.
 */
package net.peldania.network;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.function.Supplier;

import net.peldania.client.postprocess.NukeImpactPostProcessor;
import net.peldania.client.vfx.DismantleNukeVFX;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CDismantleNukeExplosionPacket {
    private final double x;
    private final double y;
    private final double z;
    private final float scale;

    public S2CDismantleNukeExplosionPacket(double x, double y, double z, float scale) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.scale = scale;
    }

    /**
     * Reads x, y, z as doubles and then scale as a float, the same order encode writes them, so
     * decode can simply call this constructor.
     */
    public S2CDismantleNukeExplosionPacket(FriendlyByteBuf buf) {
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.scale = buf.readFloat();
    }

    public static void encode(S2CDismantleNukeExplosionPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeFloat(msg.scale);
    }

    public static S2CDismantleNukeExplosionPacket decode(FriendlyByteBuf buf) {
        return new S2CDismantleNukeExplosionPacket(buf);
    }

    public static void handle(S2CDismantleNukeExplosionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        @OnlyIn(Dist.CLIENT)
        public static void handle(S2CDismantleNukeExplosionPacket msg) {
            Minecraft mc = Minecraft.m_91087_();
            // Everything is skipped when no client world is loaded. The particle burst and the
            // shockwave fire regardless of how far away the player is.
            if (mc.f_91073_ != null) {
                Vec3 pos = new Vec3(msg.x, msg.y, msg.z);
                
                // Spawn the particle burst
                DismantleNukeVFX.spawnExplosion(mc.f_91073_, pos, msg.scale);
                
                // Trigger the screen-space shockwave
                NukeImpactPostProcessor.INSTANCE.trigger(pos, msg.scale);
                
                // Trigger impact frames and flash if player is near the blast
                if (mc.f_91074_ != null) {
                    double distSq = mc.f_91074_.m_20238_(pos);
                    // The squared distance is compared with the squared range, so no square root
                    // is needed; at scale 0.5 the range is 64, and a player 60 blocks away gives
                    // 3600 ≤ 4096 and triggers the effects.
                    double maxRange = 128.0 * msg.scale;
                    // Only if player is within the blast radius
                    if (distSq <= maxRange * maxRange) {
                        triggerImpactEffects();
                    }
                }
            }
        }

        @OnlyIn(Dist.CLIENT)
        private static void triggerImpactEffects() {
            // Reflection to safely trigger the selected impact frame style
            try {
                Class<?> handlerClass = Class.forName("fox.impact_frames.client.ImpactFramesHandler");
                Method getTriggerMethod = handlerClass.getMethod("getSelectedTrigger");
                // Invoking with a null target means getSelectedTrigger is called as a static
                // method; its result is passed on as the trigger argument.
                Object trigger = getTriggerMethod.invoke(null);
                
                Method triggerMethod = handlerClass.getMethod("triggerImpactFrame", Entity.class, Class.forName("fox.impact_frames.client.ImpactFrameTrigger"));
                triggerMethod.invoke(null, Minecraft.m_91087_().f_91074_, trigger);
            } catch (Throwable e) {}

            // Reflection to safely trigger the mace impact screen flash
            try {
                Class<?> controllerClass = Class.forName("com.yourname.maceimpact.client.FlashController");
                Method triggerMethod = controllerClass.getMethod("trigger", UUID.class);
                // The caller has already checked that the local player is not null, and that
                // player's UUID is passed to the flash trigger.
                triggerMethod.invoke(null, Minecraft.m_91087_().f_91074_.m_20148_());
            } catch (Throwable e) {}
        }
    }
}
