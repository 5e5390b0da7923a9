// Stand-in for Minecraft's ResourceProvider (not served here): handed to shaders, which load nothing here.
package net.minecraft.server.packs.resources;

public interface ResourceProvider {
}
