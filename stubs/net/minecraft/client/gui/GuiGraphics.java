// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Paints at once into the bound render target, through the pose (its 2D part) and the scissor;
 * model faces wait for flush, which paints them by depth. Text is a monospaced face,
 * Font.CHAR_WIDTH a character.
 */
public class GuiGraphics {
    private static final java.awt.Font FACE = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource(this);
    private final java.util.List<Face> pending = new java.util.ArrayList<>();

    /**
     * The bufferSource argument is ignored; this stub keeps its own, tied to this object, which is
     * how queued model faces reach pending.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    /** Paints the queued model faces, farthest first. */
    public void flush() {
        // Faces are ordered by their centre's depth rather than tested per pixel, as the game's
        // depth buffer does.
        pending.sort(java.util.Comparator.comparingDouble(Face::depth));
        for (Face face : pending) {
            Graphics2D g = begin(new Matrix4f());
            face.painting().accept(g);
            g.dispose();
        }
        pending.clear();
    }

    private record Face(float depth, java.util.function.Consumer<Graphics2D> painting) {}

    private Graphics2D begin(Matrix4f matrix) {
        RenderTarget target = RenderSystem.target();
        Graphics2D g = target.image.createGraphics();
        g.scale(target.guiScale, target.guiScale);
        int[] scissor = scissors.peek();
        if (scissor != null) {
            g.clipRect(scissor[0], scissor[1], scissor[2] - scissor[0], scissor[3] - scissor[1]);
        }
        g.transform(new AffineTransform(matrix.m00(), matrix.m01(), matrix.m10(), matrix.m11(), matrix.m30(), matrix.m31()));
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = begin(pose.last().pose());
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        Graphics2D g = begin(pose.last().pose());
        g.setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
        g.dispose();
    }

    public void hLine(int minX, int maxX, int y, int color) {
        fill(Math.min(minX, maxX), y, Math.max(minX, maxX) + 1, y + 1, color);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        int[] outer = scissors.peek();
        scissors.push(outer == null ? new int[] {minX, minY, maxX, maxY}
                : new int[] {Math.max(minX, outer[0]), Math.max(minY, outer[1]), Math.min(maxX, outer[2]), Math.min(maxY, outer[3])});
    }

    public void disableScissor() {
        scissors.pop();
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        AbstractTexture texture = minecraft.getTextureManager().getTexture(atlasLocation);
        // An unknown texture draws nothing here, where the game draws its missing-texture pattern.
        if (texture == null) {
            return;
        }
        BufferedImage image = texture.image();
        float sx = (float) image.getWidth() / textureWidth;
        float sy = (float) image.getHeight() / textureHeight;
        Graphics2D g = begin(pose.last().pose());
        g.drawImage(image, x, y, x + width, y + height, Math.round(uOffset * sx), Math.round(vOffset * sy),
                Math.round((uOffset + uWidth) * sx), Math.round((vOffset + vHeight) * sy), null);
        g.dispose();
    }

    public void blit(ResourceLocation atlasLocation, int x, int y, float uOffset, float vOffset, int width, int height,
                     int textureWidth, int textureHeight) {
        blit(atlasLocation, x, y, width, height, uOffset, vOffset, width, height, textureWidth, textureHeight);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // As the game's font does, a colour with no alpha is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (dropShadow) {
            paintText(text, x + 1, y + 1, (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2);
        }
        paintText(text, x, y, argb);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    private void paintText(String text, int x, int y, int argb) {
        Graphics2D g = begin(pose.last().pose());
        g.setFont(FACE);
        g.setColor(new Color(argb, true));
        for (int i = 0; i < text.length(); i++) {
            g.drawString(String.valueOf(text.charAt(i)), x + i * Font.CHAR_WIDTH, y + 7);
        }
        g.dispose();
    }

    /** Queues model faces for its GuiGraphics: each face's texture region (a 64x32 layout) over the posed quad. */
    public static final class ModelPainter implements VertexConsumer {
        private final GuiGraphics guiGraphics;
        private final RenderType renderType;

        public ModelPainter(GuiGraphics guiGraphics, RenderType renderType) {
            this.guiGraphics = guiGraphics;
            this.renderType = renderType;
        }

        public void paint(Matrix4f pose, float x0, float y0, float x1, float y1, float z, int u, int v, int width, int height) {
            Vector3f origin = pose.transformPosition(new Vector3f(x0, y0, z));
            Vector3f right = pose.transformPosition(new Vector3f(x1, y0, z)).sub(origin);
            Vector3f down = pose.transformPosition(new Vector3f(x0, y1, z)).sub(origin);
            AbstractTexture texture = renderType.texture() == null ? null
                    : guiGraphics.minecraft.getTextureManager().getTexture(renderType.texture());
            float depth = pose.transformPosition(new Vector3f((x0 + x1) / 2, (y0 + y1) / 2, z)).z;
            guiGraphics.pending.add(new Face(depth, g -> {
                g.transform(new AffineTransform(right.x / width, right.y / width, down.x / height, down.y / height, origin.x, origin.y));
                if (texture == null) {
                    g.setColor(new Color(0xFF8A8A8A, true));
                    g.fillRect(0, 0, width, height);
                } else {
                    BufferedImage image = texture.image();
                    int sx = image.getWidth() / 64;
                    int sy = image.getHeight() / 32;
                    g.drawImage(image, 0, 0, width, height, u * sx, v * sy, (u + width) * sx, (v + height) * sy, null);
                }
            }));
        }

        @Override
        public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
            return this;
        }

        @Override
        public VertexConsumer setColor(int color) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }
    }
}
