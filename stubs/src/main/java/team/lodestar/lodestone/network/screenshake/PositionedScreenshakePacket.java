// Stand-in for Lodestone's PositionedScreenshakePacket (not served here): tells clients to shake around a point.
package team.lodestar.lodestone.network.screenshake;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

public class PositionedScreenshakePacket {
    public final int duration;
    public final Vec3 position;
    public final float falloffDistance, maxDistance;
    public final Easing easing;
    public float[] intensity = {0};

    public PositionedScreenshakePacket(int duration, Vec3 position, float falloffDistance, float maxDistance, Easing easing) {
        this.duration = duration;
        this.position = position;
        this.falloffDistance = falloffDistance;
        this.maxDistance = maxDistance;
        this.easing = easing;
    }

    public PositionedScreenshakePacket setIntensity(float... intensity) {
        this.intensity = intensity;
        return this;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(duration);
        buf.writeDouble(position.f_82479_); buf.writeDouble(position.f_82480_); buf.writeDouble(position.f_82481_);
        buf.writeFloat(falloffDistance); buf.writeFloat(maxDistance);
        buf.m_130070_(easing.name);
        buf.writeInt(intensity.length);
        for (float f : intensity) buf.writeFloat(f);
    }

    public static PositionedScreenshakePacket decode(FriendlyByteBuf buf) {
        PositionedScreenshakePacket p = new PositionedScreenshakePacket(buf.readInt(), new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readFloat(), buf.readFloat(), Easing.valueOf(buf.m_130277_()));
        float[] intensity = new float[buf.readInt()];
        for (int i = 0; i < intensity.length; i++) intensity[i] = buf.readFloat();
        return p.setIntensity(intensity);
    }

    /** On the client: the screenshake starts. */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ScreenshakeHandler.addScreenshake(
                new PositionedScreenshakeInstance(duration, position, falloffDistance, maxDistance).setIntensity(intensity).setEasing(easing)));
        ctx.get().setPacketHandled(true);
    }
}
