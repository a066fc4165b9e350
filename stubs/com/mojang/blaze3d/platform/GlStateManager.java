// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor { DST_ALPHA }

    public enum DestFactor { ONE_MINUS_DST_ALPHA }
}
