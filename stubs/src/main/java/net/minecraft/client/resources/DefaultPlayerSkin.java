// Stand-in for Minecraft's DefaultPlayerSkin (not served here): the default skin a UUID gets (wide or slim by its hash).
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static boolean slim(UUID id) { return (id.hashCode() & 1) == 1; }

    /**
     * Minecraft chooses among more default skins.
     */
    public static ResourceLocation m_118627_(UUID id) {
        return new ResourceLocation("minecraft", slim(id) ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }

    public static String modelName(UUID id) { return slim(id) ? "slim" : "default"; }
}
