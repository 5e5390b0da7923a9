// Stand-in for Forge's NetworkEvent (not served here): the context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The player who sent a message to the server; null for a message to the client. */
        public ServerPlayer getSender() { return sender; }
        /** Messages are delivered on the receiving side's own tick here, so the work runs at once. */
        public void enqueueWork(Runnable work) { work.run(); }
        /** The message counts as handled here whatever the handler says. */
        public void setPacketHandled(boolean handled) {}
    }
}
