// Stand-in for Minecraft's EntityDataAccessor (not served here): the id and value kind of one synched entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
