// Stand-in for Forge's RegisterShadersEvent (not served here): keeps each shader with the callback to run once it is loaded.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceProvider resourceProvider;
    private final Map<ShaderInstance, Consumer<ShaderInstance>> shaders = new LinkedHashMap<>();

    public RegisterShadersEvent(ResourceProvider resourceProvider) { this.resourceProvider = resourceProvider; }

    public ResourceProvider getResourceProvider() { return resourceProvider; }

    /**
     * Registering a shader again keeps one entry with the last callback; Forge keeps a list.
     */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) { shaders.put(shader, onLoaded); }

    public Map<ShaderInstance, Consumer<ShaderInstance>> shaders() { return shaders; }
}
