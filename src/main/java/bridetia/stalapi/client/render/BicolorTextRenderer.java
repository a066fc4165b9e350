package bridetia.stalapi.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * Draws GUI text whose top rows of ink are recolored. Each layer is rendered into a shared
 * off-screen texture and then blitted.
 */
@OnlyIn(Dist.CLIENT)
public final class BicolorTextRenderer {

    /**
     * Height in texture pixels of the band, starting at the top of the
     * text, whose ink is recolored to {@code highlightColor} when
     * {@link #draw} is called without an explicit {@code highlightHeight}.
     */
    public static final int DEFAULT_HIGHLIGHT_HEIGHT = 5;

    /**
     * Offset in pixels of the drop shadow; the off-screen texture is made
     * this much wider and taller than the text so the shadow fits.
     */
    private static final int TEXT_SHADOW_OFFSET = 1;

    /**
     * Single shared off-screen surface reused for every layer render.
     * Created lazily on first use, since {@link TextureTarget}'s constructor
     * performs GL calls.
     */
    private static RenderTarget titleTarget;

    private BicolorTextRenderer() {
    }

    /**
     * Draws {@code title} at {@code (x, y)} using
     * {@link #DEFAULT_HIGHLIGHT_HEIGHT}.
     */
    public static void draw(
            GuiGraphics guiGraphics,
            Font font,
            Component title,
            int x,
            int y,
            int baseColor,
            int highlightColor
    ) {
        draw(guiGraphics, font, title, x, y, baseColor, highlightColor, DEFAULT_HIGHLIGHT_HEIGHT);
    }

    /**
     * Draws {@code title} with its top-left corner at {@code (x, y)}: first a
     * dimmed drop shadow offset by {@link #TEXT_SHADOW_OFFSET}, then the text
     * in {@code baseColor} with the top {@code highlightHeight} rows of its
     * ink recolored to {@code highlightColor}. Each layer is rendered into an
     * off-screen texture and then blitted onto the GUI.
     */
    public static void draw(
            GuiGraphics guiGraphics,
            Font font,
            Component title,
            int x,
            int y,
            int baseColor,
            int highlightColor,
            int highlightHeight
    ) {
        int textWidth = font.width(title);
        // The texture is one pixel larger each way so the shadow fits. For example, a
        // 40-pixel-wide title with a 9-pixel line height gives a 41x10 texture.
        int texWidth = textWidth + TEXT_SHADOW_OFFSET;
        int texHeight = font.lineHeight + TEXT_SHADOW_OFFSET;

        // Alpha is forced opaque before dimming, so the shadow is fully opaque whatever
        // baseColor's top byte holds.
        int shadowColor = dimForShadow(baseColor | 0xFF000000);
        // The shadow layer gets no highlight band (-1).
        int shadowTexture = renderLayerToTexture(font, title, texWidth, texHeight, TEXT_SHADOW_OFFSET, TEXT_SHADOW_OFFSET, shadowColor, -1, highlightHeight);
        if (shadowTexture != -1) {
            blitRawTexture(guiGraphics, shadowTexture, x, y, texWidth, texHeight);
        }

        // Both layers share titleTarget, which this call resizes and clears. The shadow must
        // therefore be blitted before this line, or its pixels are lost.
        int glyphTexture = renderLayerToTexture(font, title, texWidth, texHeight, 0, 0, baseColor | 0xFF000000, highlightColor, highlightHeight);
        if (glyphTexture != -1) {
            blitRawTexture(guiGraphics, glyphTexture, x, y, texWidth, texHeight);
        }
    }

    /**
     * Shadow color: 25% of each of the color's R/G/B channels (truncated),
     * keeping the original alpha.
     */
    private static int dimForShadow(int argb) {
        int alpha = argb & 0xFF000000;
        // For example, 0xFFFF8040 dims to 0xFF3F2010, because 255 * 0.25 = 63.75 truncates to 63.
        int r = (int) (((argb >> 16) & 0xFF) * 0.25F);
        int g = (int) (((argb >> 8) & 0xFF) * 0.25F);
        int b = (int) ((argb & 0xFF) * 0.25F);
        return alpha | (r << 16) | (g << 8) | b;
    }

    /**
     * Renders {@code title} into the shared off-screen target with its own
     * temporary {@link GuiGraphics}, optionally recolors the highlight band,
     * and returns the target's color texture id, or -1 for an empty size.
     */
    private static int renderLayerToTexture(
            Font font,
            Component title,
            int width,
            int height,
            int textX,
            int textY,
            int color,
            int highlightColor,
            int highlightHeight
    ) {
        // Callers skip the blit when -1 is returned.
        if (width <= 0 || height <= 0) {
            return -1;
        }

        // Reuse one shared TextureTarget across all layer renders.
        if (titleTarget == null) {
            // The target has no depth buffer. It is first sized to whichever layer is rendered
            // first, then resized on every later call.
            titleTarget = new TextureTarget(width, height, false, Minecraft.ON_OSX);
        } else {
            titleTarget.resize(width, height, Minecraft.ON_OSX);
        }
        // The clear is to fully transparent. The earlier layer's pixels are wiped, and alpha 0
        // marks every pixel without ink, which recolorExistingInk relies on.
        titleTarget.setClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        titleTarget.clear(Minecraft.ON_OSX);
        // true also sets the viewport to the target's size.
        titleTarget.bindWrite(true);

        // Save the projection, set an ortho matching the target size, and
        // restore the saved state afterwards.
        Matrix4f oldProjection = RenderSystem.getProjectionMatrix();
        VertexSorting oldVertexSorting = RenderSystem.getVertexSorting();
        // This maps texture pixels 1:1 with Y pointing down. The -11000 translation below puts z =
        // 0 inside the 1000..21000 depth range.
        Matrix4f ortho = new Matrix4f().setOrtho(0.0F, width, height, 0.0F, 1000.0F, 21000.0F);
        RenderSystem.setProjectionMatrix(ortho, VertexSorting.ORTHOGRAPHIC_Z);

        Matrix4fStack modelViewStack = RenderSystem.getModelViewStack();
        modelViewStack.pushMatrix();
        // translation() replaces the top matrix rather than multiplying it, so the caller's
        // model-view has no effect on the layer.
        modelViewStack.translation(0.0F, 0.0F, -11000.0F);
        RenderSystem.applyModelViewMatrix();

        Minecraft minecraft = Minecraft.getInstance();
        // A fresh GuiGraphics starts from an identity pose, so the caller's pose cannot shift the
        // text inside the texture.
        GuiGraphics tempGraphics = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
        tempGraphics.drawString(font, title, textX, textY, color, false);
        // The text must reach the target before the recolor pass, because that blend reads the
        // destination alpha the text wrote.
        tempGraphics.flush();

        // Recolor the ink in the top highlightHeight rows.
        if (highlightColor != -1) {
            // The band starts at texture row 0. A highlightHeight larger than the texture is
            // clipped to its edge.
            recolorExistingInk(
                    new Matrix4f(),
                    0,
                    0,
                    width,
                    highlightHeight,
                    highlightColor
            );
        }

        // The stack is popped and reapplied before the projection is restored, so both return to
        // their state before the call.
        modelViewStack.popMatrix();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.setProjectionMatrix(oldProjection, oldVertexSorting);

        titleTarget.unbindWrite();
        // This always rebinds the main render target, whatever target was bound before the call.
        minecraft.getMainRenderTarget().bindWrite(true);

        // This id names the shared texture. Its contents stay valid only until the next call.
        return titleTarget.getColorTextureId();
    }

    /**
     * Draws an opaque {@code color} rectangle with a
     * {@code DST_ALPHA, ONE_MINUS_DST_ALPHA} blend, so only pixels that
     * already hold ink are recolored while transparent pixels stay
     * unchanged.
     */
    private static void recolorExistingInk(Matrix4f pose, int x, int y, int width, int height, int color) {
        float left = x;
        float top = y;
        float right = x + width;
        float bottom = y + height;
        // With source alpha 1, the result is src * dstA + dst * (1 - dstA). Ink pixels (dstA = 1)
        // become the fill color, empty ones (dstA = 0) stay unchanged, and alpha keeps its old
        // value.
        int fillColor = color | 0xFF000000;

        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.DST_ALPHA, GlStateManager.DestFactor.ONE_MINUS_DST_ALPHA);
        BufferBuilder bufferBuilder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        bufferBuilder.addVertex(pose, left, top, 0).setColor(fillColor);
        bufferBuilder.addVertex(pose, left, bottom, 0).setColor(fillColor);
        bufferBuilder.addVertex(pose, right, bottom, 0).setColor(fillColor);
        bufferBuilder.addVertex(pose, right, top, 0).setColor(fillColor);
        BufferUploader.drawWithShader(bufferBuilder.buildOrThrow());
        // Blend is left enabled; only the blend function is reset.
        RenderSystem.defaultBlendFunc();
    }

    /**
     * Draws {@code textureId} as a raw textured quad with the default blend,
     * flipping V since the off-screen target's texture is stored bottom-up.
     */
    private static void blitRawTexture(GuiGraphics guiGraphics, int textureId, int x, int y, int width, int height) {
        Matrix4f pose = guiGraphics.pose().last().pose();
        float left = x;
        float top = y;
        float right = x + width;
        float bottom = y + height;

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, textureId);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        BufferBuilder bufferBuilder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        // Top vertices sample v = 1 and bottom vertices v = 0, which flips the stored image
        // upright.
        bufferBuilder.addVertex(pose, left, top, 0).setUv(0, 1);
        bufferBuilder.addVertex(pose, left, bottom, 0).setUv(0, 0);
        bufferBuilder.addVertex(pose, right, bottom, 0).setUv(1, 0);
        bufferBuilder.addVertex(pose, right, top, 0).setUv(1, 1);
        BufferUploader.drawWithShader(bufferBuilder.buildOrThrow());
        // Blend is disabled on return, whatever its state was before.
        RenderSystem.disableBlend();
    }
}
