// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keys are GLFW key codes; -1 is a mouse binding, which no key matches. */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();

    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
        ALL.add(this);
    }

    public static void click(int keyCode) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == keyCode && keyCode != -1) {
                mapping.clickCount++;
            }
        }
    }

    public boolean matches(int keysym, int scancode) {
        return keysym != -1 && keysym == key;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
