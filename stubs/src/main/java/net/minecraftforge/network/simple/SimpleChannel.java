// Stand-in for Forge's SimpleChannel (not served here): each message is encoded to a FriendlyByteBuf, then decoded
// and handled on the other side, in this same JVM, when that side next ticks.
package net.minecraftforge.network.simple;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private record Pending(SimpleChannel channel, FriendlyByteBuf buf, ServerPlayer sender) {}

    private static final Queue<Pending> TO_CLIENT = new ArrayDeque<>();
    private static final Queue<Pending> TO_SERVER = new ArrayDeque<>();
    /** The server player whose client runs in this JVM; the start sets it when the player joins. */
    public static ServerPlayer connectedPlayer;

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " already used on " + name);
        Codec<M> codec = new Codec<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    /**
     * The direction is ignored here; Forge drops a message that arrives going the wrong way.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) { return new MessageBuilder<>(this, type, index); }

    /** Collects a message's codec and handler, then registers it with add(). */
    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index) {
            this.channel = channel;
            this.type = type;
            this.index = index;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        /** The handler runs as main-thread work of the receiving side, and the message counts as handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(message, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() { channel.registerMessage(index, type, encoder, decoder, consumer); }
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(codec.index());
        codec.encoder().accept(message, buf);
        return buf;
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buf = encode(message);
        // Only the one client in this JVM can receive here; Forge sends to every player the target
        // reaches.
        if (connectedPlayer != null && target.reaches(connectedPlayer)) TO_CLIENT.add(new Pending(this, buf, null));
    }

    public <M> void sendToServer(M message) {
        FriendlyByteBuf buf = encode(message);
        if (connectedPlayer != null) TO_SERVER.add(new Pending(this, buf, connectedPlayer));
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(Pending p) {
        Codec<M> codec = (Codec<M>) byIndex.get(p.buf().m_130242_());
        M message = codec.decoder().apply(p.buf());
        NetworkEvent.Context context = new NetworkEvent.Context(p.sender());
        codec.handler().accept(message, () -> context);
    }

    /** Handles the messages sent to the client so far; the client tick calls it. */
    public static void deliverToClient() { deliver(TO_CLIENT); }

    /** Handles the messages sent to the server so far; the server tick calls it. */
    public static void deliverToServer() { deliver(TO_SERVER); }

    private static void deliver(Queue<Pending> queue) {
        Pending p;
        while ((p = queue.poll()) != null) p.channel().receive(p);
    }
}
