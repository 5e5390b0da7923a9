// Stand-in for Forge's mod loader (not served here): finds each part by its META-INF/mods.toml, constructs its @Mod
// class, registers its @Mod.EventBusSubscriber classes and fires the lifecycle events, dependencies first.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoader {
    /** A loaded mod: its id, the mods it depends on, its classes and its own event bus. */
    public static final class ModInfo {
        public final String modId;
        public final List<String> dependencies = new ArrayList<>();
        public final List<String> subscribers = new ArrayList<>();
        /** Ids ("ns:path") of the dimensions its data declares (data/ns/dimension/path.json), as the host's datapack loading finds them. */
        public final List<String> dimensions = new ArrayList<>();
        /** The text of its item and entity type tag files and its advancement files, by path (data/ns/...), as the host's datapack loading reads them. */
        public final Map<String, String> data = new LinkedHashMap<>();
        public final IEventBus bus = new EventBus();
        public String modClass;
        public Object instance;

        ModInfo(String modId) { this.modId = modId; }
    }

    /** The mods found, in load order. */
    public final Map<String, ModInfo> mods = new LinkedHashMap<>();

    /** Reads every mods.toml on the classpath and the annotations of the classes beside it. */
    public void discover() throws IOException {
        Map<String, ModInfo> found = new LinkedHashMap<>();
        Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            Config toml;
            try (InputStream in = url.openStream()) {
                toml = new TomlParser().parse(in);
            }
            List<ModInfo> inFile = new ArrayList<>();
            for (Config mod : toml.<List<Config>>get("mods")) {
                ModInfo info = new ModInfo(mod.get("modId"));
                Config deps = toml.get("dependencies");
                List<Config> list = deps == null ? null : deps.get(List.of(info.modId));
                // Only mandatory dependencies are kept, and their ordering and side fields are not
                // read. Forge also sorts by ordering and stops loading when a mandatory dependency
                // is absent, but here order() skips an absent one silently.
                if (list != null) for (Config d : list) if (Boolean.TRUE.equals(d.get("mandatory"))) info.dependencies.add(d.get("modId"));
                inFile.add(info);
                found.put(info.modId, info);
            }
            scan(url, inFile);
        }
        for (String id : found.keySet()) order(id, found, new ArrayList<>());
    }

    private void order(String id, Map<String, ModInfo> found, List<String> visiting) {
        ModInfo info = found.get(id);
        if (info == null || mods.containsKey(id)) return;
        if (visiting.contains(id)) throw new IllegalStateException("Dependency cycle: " + visiting + " -> " + id);
        visiting.add(id);
        for (String dep : info.dependencies) order(dep, found, visiting);
        mods.put(id, info);
    }

    /** Reads the @Mod and @Mod.EventBusSubscriber annotations of the classes in the same classpath root, without loading them. */
    private void scan(URL toml, List<ModInfo> inFile) throws IOException {
        List<byte[]> classes = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (var e : java.util.Collections.list(jar.entries())) {
                    if (dataFile(e.getName(), inFile)) try (InputStream in = jar.getInputStream(e)) { inFile.get(0).data.put(e.getName(), new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)); }
                    if (e.getName().endsWith(".class")) try (InputStream in = jar.getInputStream(e)) { classes.add(in.readAllBytes()); }
                }
            }
        } else {
            Path root;
            try {
                root = Paths.get(toml.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(p).toString().replace('\\', '/');
                    if (dataFile(name, inFile)) inFile.get(0).data.put(name, Files.readString(p));
                    if (p.toString().endsWith(".class")) classes.add(Files.readAllBytes(p));
                }
            }
        }
        for (byte[] bytes : classes) {
            ClassReader reader = new ClassReader(bytes);
            String name = reader.getClassName().replace('/', '.');
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    if (desc.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override public void visit(String key, Object value) {
                                for (ModInfo m : inFile) if (m.modId.equals(value)) m.modClass = name;
                            }
                        };
                    }
                    if (desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                        String[] modid = { inFile.get(0).modId };
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override public void visit(String key, Object value) {
                                if (key.equals("modid") && !"".equals(value)) modid[0] = (String) value;
                            }
                            @Override public void visitEnd() {
                                for (ModInfo m : inFile) if (m.modId.equals(modid[0])) m.subscribers.add(name);
                            }
                        };
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
    }

    /** Notes a dimension the data declares; true for a tag or advancement file, whose text the server loads. */
    private static boolean dataFile(String name, List<ModInfo> inFile) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("data/([^/]+)/dimension/(.+)\\.json").matcher(name);
        if (m.matches()) inFile.get(0).dimensions.add(m.group(1) + ":" + m.group(2));
        return name.matches("data/[^/]+/(tags/(items|entity_types)|advancements)/.+\\.json");
    }

    /** Constructs each mod's @Mod class with its mod bus current, then registers its event subscribers on their bus. */
    public void construct() throws ReflectiveOperationException {
        for (ModInfo mod : mods.values()) {
            FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(mod.bus));
            if (mod.modClass == null) throw new IllegalStateException("No @Mod class for mod id " + mod.modId);
            mod.instance = Class.forName(mod.modClass).getConstructor().newInstance();
            for (String name : mod.subscribers) {
                Class<?> cls = Class.forName(name);
                net.minecraftforge.fml.common.Mod.EventBusSubscriber sub = cls.getAnnotation(net.minecraftforge.fml.common.Mod.EventBusSubscriber.class);
                // Both sides run in this JVM, so client and server subscribers are all registered.
                (sub.bus() == net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus.MOD ? mod.bus : MinecraftForge.EVENT_BUS).register(cls);
            }
            FMLJavaModLoadingContext.setCurrent(null);
        }
    }

    /** Posts one event to every mod bus in load order; queued setup work runs after all have seen it. */
    public <E extends Event> E postToMods(Supplier<E> event) {
        E e = null;
        // Each mod gets a fresh event, in turn, on this thread, and the work it queued runs right
        // after its own post. Forge dispatches these events to mods in parallel and runs queued
        // work only after every mod has handled it.
        for (ModInfo mod : mods.values()) {
            e = event.get();
            mod.bus.post(e);
            if (e instanceof ParallelDispatchEvent p) p.runQueuedWork();
        }
        return e;
    }

    /** Posts one shared event to every mod bus in load order. */
    public <E extends Event> E postShared(E event) {
        for (ModInfo mod : mods.values()) mod.bus.post(event);
        return event;
    }
}
