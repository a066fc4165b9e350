// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    final boolean textured;

    VertexFormat(boolean textured) {
        this.textured = textured;
    }

    public enum Mode { QUADS }
}
