/*
 * Builds a translucent emissive entity render type that writes depth as well as color, one per
 * texture, and caches each so that repeated calls with the same texture return the same RenderType
 * instance.
 */
package bridetia.stalapi.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Custom render types: a translucent emissive entity render type that also
 * writes depth.
 */
@OnlyIn(Dist.CLIENT)
public final class StalApiRenderTypes {

    private StalApiRenderTypes() {
    }

    /**
     * One render type per texture, memoized.
     */
    private static final Function<ResourceLocation, RenderType> ENTITY_TRANSLUCENT_EMISSIVE_DEPTH_WRITE = Util.memoize(texture -> {
        // The texture is sampled without blur or mipmaps, blended as translucent, and
        // COLOR_DEPTH_WRITE makes it write depth; the true argument enables the outline state.
        RenderType.CompositeState state = RenderType.CompositeState.builder()
                .setShaderState(RenderStateShard.RENDERTYPE_ENTITY_TRANSLUCENT_EMISSIVE_SHADER)
                .setTextureState(new RenderStateShard.TextureStateShard(texture, false, false))
                .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                .setWriteMaskState(RenderStateShard.COLOR_DEPTH_WRITE)
                .setOverlayState(RenderStateShard.OVERLAY)
                .createCompositeState(true);
        // The two true flags let the type take block-breaking overlays and sort its quads on
        // upload, which translucent geometry needs; 1536 is the buffer size in bytes.
        return RenderType.create(
                "stalapi_entity_translucent_emissive_depth_write",
                DefaultVertexFormat.NEW_ENTITY,
                VertexFormat.Mode.QUADS,
                1536,
                true,
                true,
                state
        );
    });

    /**
     * EmissiveRender.pickRenderType calls this when rendering in the world with an Iris shader
     * pack active.
     */
    public static RenderType entityTranslucentEmissiveDepthWrite(ResourceLocation texture) {
        return ENTITY_TRANSLUCENT_EMISSIVE_DEPTH_WRITE.apply(texture);
    }
}
