// Stand-in for the host game's start (not served here): loads the parts as Forge would, starts the integrated
// server, joins a player and ticks server and client.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.api.JJCLibraryAPI;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.common.ForgeMod;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.registry.MobEffectsRegistry;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;

public class Game {
    private static Game instance;
    private static Throwable failure;

    public final ModLoader loader = new ModLoader();
    public MinecraftServer server;
    public ServerPlayer player;
    public int ticks;

    /** Starts the program once per JVM (registries can be filled only once) and returns it. */
    public static synchronized Game start() throws Exception {
        if (failure != null) throw new IllegalStateException("The start failed before", failure);
        if (instance == null) {
            try {
                Game game = new Game();
                game.load();
                game.startServer();
                game.joinPlayer();
                instance = game;
            } catch (Exception | Error e) {
                failure = e;
                throw e;
            }
        }
        return instance;
    }

    private void load() throws Exception {
        // The host mods (JujutsuCraft, the technique library, Lodestone) load first: their registers and Forge bus subscribers.
        IEventBus host = new EventBus();
        ForgeMod.ATTRIBUTES.register(host);
        JujutsucraftModAttributes.REGISTRY.register(host);
        JujutsucraftModEntities.REGISTRY.register(host);
        JujutsucraftModItems.REGISTRY.register(host);
        JujutsucraftModMobEffects.REGISTRY.register(host);
        JujutsucraftModParticleTypes.REGISTRY.register(host);
        LodestoneParticleRegistry.PARTICLES.register(host);
        MobEffectsRegistry.REGISTRY.register(host);
        host.register(JujutsucraftModEntities.class);
        MinecraftForge.EVENT_BUS.register(JujutsucraftModVariables.class);
        MinecraftForge.EVENT_BUS.register(JJCLibraryAPI.class);
        loader.discover();
        loader.construct();
        ForgeRegistries.get(Registries.f_279569_);
        for (ForgeRegistry<?> registry : ForgeRegistries.ALL.values().toArray(new ForgeRegistry<?>[0])) {
            RegisterEvent event = new RegisterEvent(registry);
            host.post(event);
            loader.postShared(event);
        }
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS);
        host.post(attributes);
        loader.postShared(attributes);
        loader.postToMods(FMLCommonSetupEvent::new);
        loader.postToMods(FMLClientSetupEvent::new);
        ClientStart.registerClient(loader);
        // The creative tabs' contents: each tab's own display items, then what each mod adds to it.
        ForgeRegistry<CreativeModeTab> tabs = ForgeRegistries.get(Registries.f_279569_);
        for (ResourceLocation id : tabs.getKeys()) {
            tabs.getValue(id).buildContents();
            loader.postShared(new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(Registries.f_279569_, id)));
        }
        loader.postToMods(FMLLoadCompleteEvent::new);
    }

    private void startServer() {
        server = new MinecraftServer();
        // Each dimension a loaded part declares in its data gets a level, as the host builds them from the datapacks.
        for (ModLoader.ModInfo mod : loader.mods.values()) {
            for (String id : mod.dimensions) server.addLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id)));
        }
        // The server's commands are built first; each part adds its own to the dispatcher, as the host does.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    private void joinPlayer() {
        ServerLevel overworld = server.overworld();
        player = new ServerPlayer(server, overworld, "Dev");
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        server.m_6846_().placeNewPlayer(player);
        SimpleChannel.connectedPlayer = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        ClientStart.joinClient(player);
    }

    /** Runs server ticks, each followed by a client tick and a render frame. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            SimpleChannel.deliverToServer();
            server.tickServer();
            ClientStart.tickClient(server, player);
            ticks++;
        }
    }

    /** Registry entries per namespace, for each registry that has any. */
    public Map<String, Map<String, Integer>> registryCounts() {
        Map<String, Map<String, Integer>> counts = new TreeMap<>();
        ForgeRegistries.ALL.forEach((key, registry) -> {
            for (ResourceLocation id : registry.getKeys()) {
                counts.computeIfAbsent(id.m_135827_(), n -> new TreeMap<>()).merge(key.m_135782_().m_135815_(), 1, Integer::sum);
            }
        });
        return counts;
    }

    public static void main(String[] args) throws Exception {
        Game game = start();
        game.tick(args.length > 0 ? Integer.parseInt(args[0]) : 20);
        System.out.println("Loaded mods (load order):");
        game.loader.mods.values().forEach(m -> System.out.println("  " + m.modId + "  " + m.modClass + "  (" + m.subscribers.size() + " event subscriber classes)"));
        System.out.println("Registry entries per mod:");
        Map<String, Map<String, Integer>> counts = game.registryCounts();
        for (String modId : game.loader.mods.keySet()) System.out.println("  " + modId + ": " + counts.getOrDefault(modId, new LinkedHashMap<>()));
        System.out.println("Techniques registered: " + new TreeMap<>(JJCLibraryAPI.getTechniques()).keySet());
        System.out.println("Submods registered: " + Class.forName("net.telnelor.AnomaliesMod").getField("SUBMODS").get(null));
        System.out.println("Ticked " + game.ticks + " ticks; player " + game.player.m_7755_().getString() + " in " + game.player.m_9236_().m_46472_().m_135782_()
                + ", server entities: " + game.server.overworld().entities().size());
    }
}
