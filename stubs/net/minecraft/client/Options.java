// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** The middle mouse button in the game. */
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", -1, "key.categories.gameplay");
    public final KeyMapping keyDrop = new KeyMapping("key.drop", 81, "key.categories.inventory");
    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", 70, "key.categories.inventory");
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public Options() {
        for (int i = 0; i < 9; i++) {
            keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory");
        }
        keyMappings.addAll(List.of(keyPickItem, keyDrop, keySwapOffhand));
        keyMappings.addAll(List.of(keyHotbarSlots));
    }
}
