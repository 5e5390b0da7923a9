// Stand-in for Minecraft's ClientGamePacketListener (not served here): the client side of the game connection.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
