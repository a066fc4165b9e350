// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();

    /**
     * Registration here works at any time, while the game throws once a registry is frozen.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.byKey.put(id, value);
        registry.keys.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return byKey.values().iterator();
    }
}
