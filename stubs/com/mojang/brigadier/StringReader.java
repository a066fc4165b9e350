// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.brigadier;

public class StringReader implements ImmutableStringReader {
    private final String string;

    public StringReader(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }
}
