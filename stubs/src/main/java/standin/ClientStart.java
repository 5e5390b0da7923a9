// Stand-in for the host game's client (not served here): the client registration events, the client's copy of the
// server's entities, its tick and a render frame through the game renderer.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.network.simple.SimpleChannel;
import team.lodestar.lodestone.systems.postprocess.PostProcessHandler;

public class ClientStart {
    public static EntityRenderersEvent.RegisterRenderers renderers;
    public static EntityRenderersEvent.RegisterLayerDefinitions layers;
    public static RegisterParticleProvidersEvent particles;
    public static RegisterShadersEvent shaders;
    public static RegisterKeyMappingsEvent keys;
    /** What the last frame drew into the frame's buffers (its GUI: the game renderer's gui). */
    public static MultiBufferSource.BufferSource lastFrame;
    /** How many of each server level's sounds the client has been sent. */
    private static final Map<Level, Integer> soundsSent = new IdentityHashMap<>();

    /** The client registration events, then a renderer built for each entity type from its provider. */
    static void registerClient(ModLoader loader) {
        layers = loader.postShared(new EntityRenderersEvent.RegisterLayerDefinitions());
        renderers = loader.postShared(new EntityRenderersEvent.RegisterRenderers());
        particles = loader.postShared(new RegisterParticleProvidersEvent());
        // The client start's resource reload: the game renderer reloads its shaders once, Forge asking each mod for its own and handing each loaded one to its callback.
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91063_.reloadShaders(mc.m_91098_());
        shaders = loader.postShared(new RegisterShadersEvent(mc.m_91098_()));
        shaders.shaders().forEach((shader, onLoaded) -> onLoaded.accept(shader));
        // Lodestone's client listener (its post processors run after the level is drawn).
        MinecraftForge.EVENT_BUS.register(PostProcessHandler.class);
        keys = loader.postShared(new RegisterKeyMappingsEvent());
        Map<ModelLayerLocation, LayerDefinition> baked = new HashMap<>();
        layers.layers().forEach((location, definition) -> baked.put(location, definition.get()));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(baked);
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
        // The player views itself from behind (third person), so the frame draws it.
        mc.f_91066_.cameraType = CameraType.THIRD_PERSON_BACK;
    }

    /** One client tick: the server's entities mirrored, ClientTickEvent around the entity ticks, the messages sent to the client, a frame. */
    static void tickClient(MinecraftServer server, ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        mirror((ServerLevel) player.m_9236_(), mc.f_91073_, mc.f_91074_);
        sendSounds((ServerLevel) player.m_9236_(), player, mc.f_91073_, mc.f_91074_);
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

    /** The server's new sounds reach the client as the host's sound packets do: each one within 16 blocks of the player (16 x its
     *  volume when louder), but not one played for the player itself; the client plays it as a seeded sound for its own player. */
    private static void sendSounds(ServerLevel from, ServerPlayer player, ClientLevel to, LocalPlayer self) {
        Integer sent = soundsSent.put(from, from.sounds.size());
        if (sent == null) return;
        for (Level.PlayedSound s : new ArrayList<>(from.sounds.subList(Math.min(sent, from.sounds.size()), from.sounds.size()))) {
            double range = 16.0 * Math.max(1.0F, s.volume());
            // Every sound is played with seed 0. The real server sends each sound's own seed.
            if (s.except() != player && player.m_20275_(s.x(), s.y(), s.z()) < range * range)
                to.playSeededSound(self, s.x(), s.y(), s.z(), Holder.direct(s.sound()), s.source(), s.volume(), s.pitch(), 0L);
        }
    }

    /** Copies what the real game syncs: new entities are made on the client from their spawn packet, then type, position, rotation, motion,
     *  synched data, client-synced attributes, equipment, active effects and an item entity's stack follow; the local player (which moves itself)
     *  takes its attributes, equipment and effects. */
    private static void mirror(ServerLevel from, ClientLevel to, LocalPlayer self) {
        Set<Integer> seen = new HashSet<>();
        for (Entity e : from.entities()) {
            seen.add(e.m_19879_());
            Entity copy = to.m_6815_(e.m_19879_());
            if (copy == self) {
                mirrorLiving(e, copy);
                continue;
            }
            if (copy == null) {
                copy = e.m_5654_() instanceof PlayMessages.SpawnEntity msg ? msg.getEntityType().createOnClient(msg, to) : e.m_6095_().m_20615_(to);
                if (copy == null) continue;
                copy.setId(e.m_19879_());
                copy.setUUID(e.m_20148_());
                copy.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
                to.addEntity(copy);
            } else {
                // The copy jumps straight to the server's position. The real client eases a moved
                // entity there over a few ticks.
                copy.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
            }
            copy.m_20256_(e.m_20184_());
            if (copy instanceof LivingEntity living && e instanceof LivingEntity source) living.lerpHeadTo(source.f_20885_, 3);
            for (SynchedEntityData.DataItem<?> item : e.m_20088_().items().values()) copy.m_20088_().assignFrom(item);
            if (copy instanceof ItemEntity item && e instanceof ItemEntity source && !ItemStack.m_41728_(item.m_32055_(), source.m_32055_()))
                item.m_32045_(source.m_32055_().m_41777_());
            mirrorLiving(e, copy);
        }
        for (Entity e : to.entities()) if (e != self && !seen.contains(e.m_19879_())) to.removeEntity(e.m_19879_());
    }

    /** A living entity's client-syncable attributes (base value and modifiers, into the copy's own instance of each), equipment (each
     *  changed slot) and effects (each added or changed one, each removed one). */
    private static void mirrorLiving(Entity from, Entity to) {
        if (!(from instanceof LivingEntity source) || !(to instanceof LivingEntity copy)) return;
        for (AttributeInstance synced : source.m_21204_().getSyncableAttributes()) {
            AttributeInstance own = copy.m_21051_(synced.getAttribute());
            if (own != null) own.replaceFrom(synced);
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!ItemStack.m_41728_(copy.m_6844_(slot), source.m_6844_(slot))) copy.m_8061_(slot, source.m_6844_(slot).m_41777_());
        }
        for (MobEffectInstance effect : source.m_21220_()) {
            MobEffectInstance had = copy.m_21124_(effect.getEffect());
            if (had == null || had.m_19564_() != effect.m_19564_() || had.m_19557_() != effect.m_19557_())
                copy.m_147207_(new MobEffectInstance(effect.getEffect(), effect.m_19557_(), effect.m_19564_(), effect.m_19571_(), effect.m_19572_()), null);
        }
        for (MobEffectInstance effect : List.copyOf(copy.m_21220_())) {
            if (!source.m_21023_(effect.getEffect())) copy.m_6234_(effect.getEffect());
        }
    }

    /** A frame one tick after the last (frame delta 1 tick, drawn at the tick's end): the game renderer's frame between the render tick events; what it drew is kept. */
    private static void renderFrame(Minecraft mc) {
        // Frame timing is fixed here. The real client's partial tick runs from 0 to 1 between
        // ticks and its frame delta follows wall time; here every frame is drawn at partial tick
        // 1.
        mc.deltaFrameTime = 1.0F;
        mc.partialTick = 1.0F;
        lastFrame = mc.m_91269_().m_110104_();
        lastFrame.drawn.clear();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, mc.m_91296_()));
        mc.f_91063_.render(mc.m_91296_(), System.nanoTime(), true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, mc.m_91296_()));
    }
}
