// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.util;

public class Mth {
    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
