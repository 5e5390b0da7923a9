/*
 * A fixed-size message of two ints. The byte buffer constructor reads type and then pressedms, in
 * the same order that buffer writes them. On arrival, handler queues its work on the main thread,
 * where the sender's press or release is passed to one of the two key procedures.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.api.PermissionsAPI;
import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyReleasedProcedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * Press (type 0) and release (type 1) of the cursed reversal technique key. The server hands them
 * to the host's reverse cursed technique key procedures, only for players allowed to use it.
 */
public class KeyCursedReversalTechniqueMessage {
    private final int type;
    private final int pressedms;

    public KeyCursedReversalTechniqueMessage(int type, int pressedms) {
        this.type = type;
        this.pressedms = pressedms;
    }

    public KeyCursedReversalTechniqueMessage(FriendlyByteBuf buffer) {
        // These reads must follow the write order in buffer, type first and then pressedms.
        // Swapping either side would misread both values.
        this.type = buffer.readInt();
        this.pressedms = buffer.readInt();
    }

    public static void buffer(KeyCursedReversalTechniqueMessage message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.type);
        buffer.writeInt(message.pressedms);
    }

    public static void handler(KeyCursedReversalTechniqueMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            Player player = context.getSender();
            // If the sender is null, or canUseCRT returns false for that player, the message is
            // dropped without any reply.
            if (player == null || !PermissionsAPI.canUseCRT(player)) return;
            // Any type other than 0 or 1 falls through both branches and does nothing.
            if (message.type == 0) KeyReverseCursedTechniqueOnKeyPressedProcedure.execute(player);
            else if (message.type == 1) KeyReverseCursedTechniqueOnKeyReleasedProcedure.execute(player);
        });
        // The packet is marked handled at once. The queued lambda runs later, on the main thread.
        context.setPacketHandled(true);
    }
}
