// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** The fields are protected in the game; the mod's access transformer makes them public. */
public abstract class RenderStateShard {
    public static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER = new ShaderStateShard();
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard();
    public static final WriteMaskStateShard COLOR_DEPTH_WRITE = new WriteMaskStateShard();
    public static final OverlayStateShard OVERLAY = new OverlayStateShard();

    public static class ShaderStateShard extends RenderStateShard {
    }

    public static class TransparencyStateShard extends RenderStateShard {
    }

    public static class WriteMaskStateShard extends RenderStateShard {
    }

    public static class OverlayStateShard extends RenderStateShard {
    }

    public static class TextureStateShard extends RenderStateShard {
        final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            this.texture = texture;
        }
    }
}
