// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;

/** A render type keeps its name and texture; create and CompositeState are opened by the access transformer. */
public class RenderType extends RenderStateShard {
    private static final Function<ResourceLocation, RenderType> ENTITY_TRANSLUCENT =
            Util.memoize(texture -> entity("entity_translucent", texture));
    private static final Function<ResourceLocation, RenderType> ENTITY_SOLID =
            Util.memoize(texture -> entity("entity_solid", texture));

    private final String name;
    @Nullable
    private final ResourceLocation texture;

    private RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return ENTITY_TRANSLUCENT.apply(texture);
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return ENTITY_SOLID.apply(texture);
    }

    /**
     * Both types differ here only in name; the game also gives them shader, transparency, lightmap
     * and overlay states.
     */
    private static RenderType entity(String name, ResourceLocation texture) {
        return create(name, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, true, false,
                CompositeState.builder().setTextureState(new TextureStateShard(texture, false, false)).createCompositeState(true));
    }

    /**
     * Keeps only the name and the state's texture; the game also uses format, mode, buffer size
     * and flags.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, state.texture);
    }

    @Nullable
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + '[' + texture + ']';
    }

    public static final class CompositeState {
        @Nullable
        final ResourceLocation texture;

        private CompositeState(@Nullable ResourceLocation texture) {
            this.texture = texture;
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            private ResourceLocation texture;

            /**
             * This and the other state setters except the texture one store nothing, unlike the
             * game's builder.
             */
            public CompositeStateBuilder setShaderState(ShaderStateShard state) {
                return this;
            }

            public CompositeStateBuilder setTextureState(TextureStateShard state) {
                this.texture = state.texture;
                return this;
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard state) {
                return this;
            }

            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard state) {
                return this;
            }

            public CompositeStateBuilder setOverlayState(OverlayStateShard state) {
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(texture);
            }
        }
    }
}
