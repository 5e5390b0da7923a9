/*
 * Server-to-client packet that carries only the id of an entity whose time stop ended. On the
 * client thread it asks the client level, when that level implements TimeStopHandler, to drop that
 * stop.
 */
package net.fensazo.network;

import java.util.function.Supplier;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells clients that the time stop of an entity ended.
 */
public class S2CTimeStopRemovePacket {
    private final int entityId;

    public S2CTimeStopRemovePacket(int entityId) {
        this.entityId = entityId;
    }

    public S2CTimeStopRemovePacket(FriendlyByteBuf buf) {
        // A single int, matching encode.
        this.entityId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(this::handleClient);
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        // A null level or one that is not a TimeStopHandler fails the instanceof test, and the
        // removal is skipped.
        if (Minecraft.m_91087_().f_91073_ instanceof TimeStopHandler handler) {
            handler.processTimeStopRemovePacket(entityId);
        }
    }
}
