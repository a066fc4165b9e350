// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforgespi.language.IModInfo;

/**
 * Loads the mods of the class path's folders as FML does on the client: @Mod classes built with
 * their own mod bus, @EventBusSubscriber listeners put on the mod bus or NeoForge.EVENT_BUS by
 * event type, the mod-bus events posted, client configs read from the game folder's config/.
 */
public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {}

    /** Once per game; the Minecraft instance must exist. */
    public static synchronized void loadMods(Path gameDir) throws IOException, ReflectiveOperationException {
        if (loaded) {
            return;
        }
        loaded = true;
        FMLPaths.loadAbsolutePaths(gameDir);
        Map<String, String> displayNames = readModsTomls();
        List<Class<?>> classes = scanClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                construct(type, mod.value(), displayNames.getOrDefault(mod.value(), mod.value()));
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Only client subscribers are registered, and an empty modid throws at orElseThrow
            // here, while FML falls back to the owning mod's id.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                register(type, ModList.get().getModContainerById(subscriber.modid()).orElseThrow().getEventBus());
            }
        }
        Minecraft minecraft = Minecraft.getInstance();
        for (ModContainer container : ModList.get().mods) {
            // Only these three mod-bus events are posted, a small share of what FML sends during
            // loading.
            container.getEventBus().post(new RegisterPayloadHandlersEvent());
            container.getEventBus().post(new RegisterKeyMappingsEvent(minecraft.options));
            container.getEventBus().post(new EntityRenderersEvent.AddLayers(
                    minecraft.getEntityRenderDispatcher().getSkinMap(), minecraft.getEntityModels()));
            // Only a CLIENT spec is loaded here; FML also loads common and, in a world, server
            // configs.
            if (container.configs.containsKey(ModConfig.Type.CLIENT)) {
                container.configs.get(ModConfig.Type.CLIENT).load(
                        FMLPaths.CONFIGDIR.get().resolve(container.getModId() + "-client.toml"));
            }
        }
    }

    private static Map<String, String> readModsTomls() throws IOException {
        Map<String, String> names = new HashMap<>();
        Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            try (InputStreamReader reader = new InputStreamReader(tomls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                List<Config> mods = new TomlParser().parse(reader).get("mods");
                for (Config mod : mods) {
                    names.put(mod.get("modId"), mod.getOrElse("displayName", (String) mod.get("modId")));
                }
            }
        }
        return names;
    }

    /** Every class in the class path's folders (the build's output), not its jars. */
    private static List<Class<?>> scanClasses() throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            classes.addAll(scanFolder(Path.of(entry), loader));
        }
        // exec:java runs the game in a class loader of its own, which the class path property doesn't list.
        if (loader instanceof java.net.URLClassLoader urls) {
            for (URL url : urls.getURLs()) {
                try {
                    classes.addAll(scanFolder(Path.of(url.toURI()), loader));
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
            }
        }
        return classes.stream().distinct().toList();
    }

    private static List<Class<?>> scanFolder(Path root, ClassLoader loader) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        // Jars on the class path are not directories, so their classes are never scanned or
        // loaded.
        if (!Files.isDirectory(root)) {
            return classes;
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                name = name.substring(0, name.length() - ".class".length());
                // Game and loader packages are skipped by name, so their @Mod or
                // @EventBusSubscriber annotations would go unseen.
                if (!name.startsWith("net.minecraft") && !name.startsWith("com.mojang") && !name.startsWith("net.neoforged")) {
                    classes.add(Class.forName(name, false, loader));
                }
            }
        }
        return classes;
    }

    private static void construct(Class<?> type, String modId, String displayName) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(new IModInfo() {
            @Override
            public String getModId() {
                return modId;
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }
        }, modBus);
        ModList.get().mods.add(container);
        Language.getInstance().load(modId);
        // The first public constructor is taken; any parameter that is not an IEventBus gets the
        // container, so a Dist parameter, which FML fills in, would fail here.
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> parameter == IEventBus.class ? modBus : container).toArray();
        constructor.newInstance(args);
    }

    @SuppressWarnings("unchecked")
    private static void register(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            method.setAccessible(true);
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            Consumer<Event> listener = event -> {
                try {
                    method.invoke(null, event);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // Unchecked exceptions from a listener pass through as they are; checked ones
                    // are wrapped in IllegalStateException.
                    throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, listener);
        }
    }
}
