/*
 * Declares two Lodestone shader holders, kamutoke_strike and hiten_wind, under the anomalies_jjk
 * namespace. Each uses the f_85812_ vertex format and the GameTime name. Both are handed to
 * Lodestone when RegisterShadersEvent fires on the client. PeldaNiaRenderTypes reads these same
 * static fields when it builds its render types.
 */
package net.peldania.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import team.lodestar.lodestone.registry.client.LodestoneShaderRegistry;
import team.lodestar.lodestone.systems.rendering.shader.ShaderHolder;

/**
 * Uses the mod bus because RegisterShadersEvent is posted there rather than on the Forge bus.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "anomalies_jjk", bus = Mod.EventBusSubscriber.Bus.MOD)
public class PeldaNiaShaders {
    public static ShaderHolder KAMUTOKE_STRIKE = new ShaderHolder(
            new ResourceLocation("anomalies_jjk", "kamutoke_strike"), DefaultVertexFormat.f_85812_, "GameTime");

    public static ShaderHolder HITEN_WIND = new ShaderHolder(
            new ResourceLocation("anomalies_jjk", "hiten_wind"), DefaultVertexFormat.f_85812_, "GameTime");

    /**
     * Both holders are registered against the same event, in declaration order.
     */
    @SubscribeEvent
    public static void shaderRegistry(RegisterShadersEvent event) {

        LodestoneShaderRegistry.registerShader(event, KAMUTOKE_STRIKE);
        LodestoneShaderRegistry.registerShader(event, HITEN_WIND);
    }
}
