// Stand-in for the host game's client (not served here): the client registration events, the client's copy of the
// server's entities, its tick and a render frame that calls the registered renderers and render events.
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.network.simple.SimpleChannel;

public class ClientStart {
    public static EntityRenderersEvent.RegisterRenderers renderers;
    public static EntityRenderersEvent.RegisterLayerDefinitions layers;
    public static RegisterParticleProvidersEvent particles;
    public static RegisterShadersEvent shaders;
    public static RegisterKeyMappingsEvent keys;
    /** What the last frame drew. */
    public static MultiBufferSource.BufferSource lastFrame;

    /** The client registration events, then a renderer built for each entity type from its provider. */
    static void registerClient(ModLoader loader) {
        layers = loader.postShared(new EntityRenderersEvent.RegisterLayerDefinitions());
        renderers = loader.postShared(new EntityRenderersEvent.RegisterRenderers());
        particles = loader.postShared(new RegisterParticleProvidersEvent());
        shaders = loader.postShared(new RegisterShadersEvent(null));
        shaders.shaders().forEach((shader, onLoaded) -> onLoaded.accept(shader));
        keys = loader.postShared(new RegisterKeyMappingsEvent());
        Map<ModelLayerLocation, LayerDefinition> baked = new HashMap<>();
        layers.layers().forEach((location, definition) -> baked.put(location, definition.get()));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(baked);
        Minecraft mc = Minecraft.m_91087_();
        renderers.renderers().forEach((type, provider) -> mc.m_91290_().renderers.put(type, provider.create(context)));
        // The player renderers of both skin models, then AddLayers so mods can add layers to the renderers built.
        mc.m_91290_().playerRenderers.put("default", new PlayerRenderer(context, false));
        mc.m_91290_().playerRenderers.put("slim", new PlayerRenderer(context, true));
        loader.postShared(new EntityRenderersEvent.AddLayers(mc.m_91290_().playerRenderers));
    }

    /** The joined player's client: its own level and a local player with the server player's id. */
    static void joinClient(ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
        mc.f_91060_.setLevel(mc.f_91073_);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, new GameProfile(player.m_20148_(), player.m_7755_().getString()));
        mc.f_91074_.setId(player.m_19879_());
        mc.f_91074_.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        mc.f_91073_.addEntity(mc.f_91074_);
        mc.connection = new ClientPacketListener();
        mc.connection.addPlayer(new GameProfile(player.m_20148_(), player.m_7755_().getString()));
        mc.m_91118_(mc.f_91074_);
    }

    /** One client tick: the server's entities mirrored, ClientTickEvent around the entity ticks, the messages sent to the client, a frame. */
    static void tickClient(MinecraftServer server, ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        mirror((ServerLevel) player.m_9236_(), mc.f_91073_, mc.f_91074_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.f_91063_.tick();
        mc.f_91060_.tick();
        mc.f_91073_.tick(() -> true);
        mc.f_91073_.tickEntities();
        mc.f_91060_.tickRain(mc.f_91063_.m_109153_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        team.lodestar.lodestone.systems.client.ClientTickCounter.clientTick();
        SimpleChannel.deliverToClient();
        renderFrame(mc);
    }

    /** Copies what the real game syncs: new entities are made on the client from their spawn packet, then type, position, rotation, motion and synched data follow. */
    private static void mirror(ServerLevel from, ClientLevel to, LocalPlayer self) {
        Set<Integer> seen = new HashSet<>();
        for (Entity e : from.entities()) {
            seen.add(e.m_19879_());
            if (e.m_19879_() == self.m_19879_()) continue;
            Entity copy = to.m_6815_(e.m_19879_());
            if (copy == null) {
                copy = e.m_5654_() instanceof PlayMessages.SpawnEntity msg ? msg.getEntityType().createOnClient(msg, to) : e.m_6095_().m_20615_(to);
                if (copy == null) continue;
                copy.setId(e.m_19879_());
                copy.setUUID(e.m_20148_());
                copy.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
                to.addEntity(copy);
            } else {
                copy.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
            }
            copy.m_20256_(e.m_20184_());
            if (copy instanceof LivingEntity living && e instanceof LivingEntity source) living.lerpHeadTo(source.f_20885_, 3);
            for (SynchedEntityData.DataItem<?> item : e.m_20088_().items().values()) copy.m_20088_().assignFrom(item);
        }
        for (Entity e : to.entities()) if (e != self && !seen.contains(e.m_19879_())) to.removeEntity(e.m_19879_());
    }

    /** Each client entity through its registered renderer, then the level-stage, GUI and HUD overlay render events. */
    private static void renderFrame(Minecraft mc) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 1.0F));
        mc.f_91063_.m_109153_().setup(mc.f_91074_, false, 1.0F);
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        PoseStack pose = new PoseStack();
        Frustum frustum = new Frustum(mc.f_91074_.m_20182_(), 128.0);
        for (Entity e : mc.f_91073_.entities()) {
            if (e != mc.f_91074_) mc.m_91290_().render(e, mc.f_91074_.m_20182_(), frustum, 1.0F, pose, buffer, 0xF000F0);
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, 1.0F));
        GuiGraphics graphics = new GuiGraphics(mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics));
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay.type())))
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay.type()));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 1.0F));
        lastFrame = buffer;
    }
}
