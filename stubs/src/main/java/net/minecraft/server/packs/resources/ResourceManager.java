// Stand-in for Minecraft's ResourceManager (not served here): the client's resources; no resource packs are loaded here.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
