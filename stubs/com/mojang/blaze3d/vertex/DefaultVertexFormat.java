// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat(false);
    public static final VertexFormat POSITION_TEX = new VertexFormat(true);
    public static final VertexFormat NEW_ENTITY = new VertexFormat(true);
}
