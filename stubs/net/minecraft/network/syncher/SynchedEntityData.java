// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private final Map<Integer, Object> values = new HashMap<>();

    public <T> void set(EntityDataAccessor<T> key, T value) {
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        return (T) values.getOrDefault(key.id(), key.defaultValue());
    }
}
