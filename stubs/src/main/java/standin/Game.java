// Stand-in for the host game's start (not served here): loads the parts as Forge would, starts the integrated
// server, joins a player and ticks server and client.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.api.JJCLibraryAPI;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.common.ForgeMod;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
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

/**
 * Loads the mods, starts a server with the dimensions, tags and advancements of their data, joins
 * one player, then ticks server and client together on the calling thread; start() builds the
 * single shared instance that the other members use.
 */
public class Game {
    private static Game instance;
    private static Throwable failure;

    public final ModLoader loader = new ModLoader();
    public MinecraftServer server;
    public ServerPlayer player;
    public int ticks;

    /** Starts the program once per JVM (registries can be filled only once) and returns it. */
    public static synchronized Game start() throws Exception {
        // A failed start is remembered, so each later call rethrows it wrapped instead of trying
        // again.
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
        host.register(JujutsucraftModAttributes.class);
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
        EntityAttributeModificationEvent addedAttributes = new EntityAttributeModificationEvent(DefaultAttributes.SUPPLIERS);
        host.post(addedAttributes);
        loader.postShared(addedAttributes);
        loader.postToMods(FMLCommonSetupEvent::new);
        // Client setup is posted in the same JVM as the server, whereas Forge fires
        // FMLClientSetupEvent only on a physical client.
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
        // JujutsuCraft's data declares its storage dimension, which the host's server then holds.
        server.addLevel(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("jujutsucraft:cursed_spirit_manipulation_dimension")));
        loadTags();
        loadAdvancements();
        // The server's commands are built first; each part adds its own to the dispatcher, as the host does.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    /** The parts' item and entity type tags (data/ns/tags/items|entity_types/path.json) fill the tags the code reads, as
     *  the host's datapack loading does: "replace" drops what earlier files gave the tag, "#id" takes in another tag, and a
     *  required entry that is missing drops the whole tag. Entries of the host (minecraft, jujutsucraft, ...), whose
     *  registries and tags the stand-in holds only in part, are left out when it lacks them. */
    private void loadTags() {
        Map<String, List<JsonElement>> entries = new LinkedHashMap<>();
        for (ModLoader.ModInfo mod : loader.mods.values()) mod.data.forEach((path, text) -> {
            Matcher m = Pattern.compile("data/([^/]+)/tags/(items|entity_types)/(.+)\\.json").matcher(path);
            if (!m.matches()) return;
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            List<JsonElement> values = entries.computeIfAbsent(m.group(2) + "|" + m.group(1) + ":" + m.group(3), k -> new ArrayList<>());
            if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
            json.getAsJsonArray("values").forEach(values::add);
        });
        for (String key : entries.keySet()) {
            Set<Object> members = tagMembers(key, entries, new HashSet<>());
            if (members == null) {
                System.err.println("Couldn't load tag " + key + ": a required entry is missing");
                continue;
            }
            String[] k = key.split("\\|");
            @SuppressWarnings({"unchecked", "rawtypes"})
            TagKey<Object> tag = TagKey.m_203882_((ResourceKey) registry(k[0]).getRegistryKey(), new ResourceLocation(k[1]));
            members.forEach(tag::add);
        }
    }

    private static ForgeRegistry<?> registry(String folder) { return folder.equals("items") ? ForgeRegistries.ITEMS : ForgeRegistries.ENTITY_TYPES; }

    /** The tag's members, or null when a required entry is missing. */
    private Set<Object> tagMembers(String key, Map<String, List<JsonElement>> entries, Set<String> visiting) {
        if (!visiting.add(key)) return null;
        String folder = key.substring(0, key.indexOf('|'));
        Set<Object> out = new LinkedHashSet<>();
        for (JsonElement e : entries.get(key)) {
            boolean required = !e.isJsonObject() || !e.getAsJsonObject().has("required") || e.getAsJsonObject().get("required").getAsBoolean();
            String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            boolean tagRef = id.startsWith("#");
            ResourceLocation location = new ResourceLocation(tagRef ? id.substring(1) : id);
            Set<Object> found;
            if (tagRef) found = entries.containsKey(folder + "|" + location) ? tagMembers(folder + "|" + location, entries, visiting) : null;
            else found = registry(folder).containsKey(location) ? Set.of(registry(folder).getValue(location)) : null;
            if (found != null) out.addAll(found);
            else if (required && (loader.mods.containsKey(location.m_135827_()) || tagRef && entries.containsKey(folder + "|" + location))) return null;
        }
        visiting.remove(key);
        return out;
    }

    /** The parts' advancements (data/ns/advancements/path.json, id ns:path) with their criteria; without "requirements",
     *  each criterion is required, as the host reads them. */
    private void loadAdvancements() {
        for (ModLoader.ModInfo mod : loader.mods.values()) mod.data.forEach((path, text) -> {
            Matcher m = Pattern.compile("data/([^/]+)/advancements/(.+)\\.json").matcher(path);
            if (!m.matches()) return;
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
            String[][] requirements;
            if (json.has("requirements")) {
                JsonArray groups = json.getAsJsonArray("requirements");
                requirements = new String[groups.size()][];
                for (int i = 0; i < groups.size(); i++) {
                    JsonArray group = groups.get(i).getAsJsonArray();
                    requirements[i] = new String[group.size()];
                    for (int j = 0; j < group.size(); j++) requirements[i][j] = group.get(j).getAsString();
                }
            } else {
                requirements = criteria.stream().map(c -> new String[] {c}).toArray(String[][]::new);
            }
            server.m_129889_().add(new Advancement(new ResourceLocation(m.group(1), m.group(2)), criteria, requirements));
        });
    }

    private void joinPlayer() {
        ServerLevel overworld = server.overworld();
        player = new ServerPlayer(server, overworld, "Dev");
        // The player always joins at this fixed spot with zero yaw and pitch, under the fixed name
        // "Dev", unlike the host, which places a joining player at the level's spawn under its own
        // profile.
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
            // Server and client tick in lockstep on this one thread, each server tick followed by
            // one client tick and one frame, whereas the host's integrated server ticks on its own
            // thread.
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
