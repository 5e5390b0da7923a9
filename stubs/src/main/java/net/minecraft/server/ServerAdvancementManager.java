// Stand-in for Minecraft's ServerAdvancementManager (not served here): the advancements the server knows, by id.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> byId = new HashMap<>();

    public void add(Advancement advancement) { byId.put(advancement.id(), advancement); }

    public Advancement m_136041_(ResourceLocation id) { return byId.get(id); }
}
