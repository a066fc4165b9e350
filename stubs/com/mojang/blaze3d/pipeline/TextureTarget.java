// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        this(width, height, 1);
    }

    /** The stand-in's window target: GUI units drawn guiScale pixels wide. */
    public TextureTarget(int width, int height, int guiScale) {
        super(guiScale);
        resize(width, height, false);
    }
}
