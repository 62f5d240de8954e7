// Stand-in of FML (NeoForge 21.1) for the pravoporydok host: only what the mod and the host call.
package net.neoforged.fml;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

public class ModLoader {
    /**
     * Looks through the classes beside META-INF/neoforge.mods.toml, constructs each @Mod class with
     * the mod bus, then registers its mod's @EventBusSubscriber classes on the game bus. Returns
     * those subscribers.
     */
    public static List<Class<?>> constructMods(IEventBus modBus) {
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        List<String> modIds = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        try {
            Path root = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null) {
                    type.getConstructor(IEventBus.class).newInstance(modBus);
                    modIds.add(mod.value());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && modIds.contains(subscriber.modid())) {
                NeoForge.EVENT_BUS.register(type);
                subscribers.add(type);
            }
        }
        return subscribers;
    }
}
