// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;

/**
 * Draws axis-aligned quads into the bound target: textured ones sample the shader texture with
 * GL's bottom-up rows, coloured ones blend as RenderSystem's blend function says.
 */
public class BufferUploader {
    public static void drawWithShader(MeshData mesh) {
        RenderTarget target = RenderSystem.target();
        BufferedImage dest = target.image;
        RenderTarget source = RenderTarget.byTextureId(RenderSystem.shaderTexture);
        // Each quad fills the axis-aligned box of its first and third corners, so a rotated quad
        // draws as a rectangle, unlike the game, which rasterises the quad's own shape.
        for (int quad = 0; quad + 3 < mesh.vertices().size(); quad += 4) {
            float[] a = mesh.vertices().get(quad);
            float[] c = mesh.vertices().get(quad + 2);
            int scale = target.guiScale;
            int x0 = Math.round(Math.min(a[0], c[0]) * scale);
            int x1 = Math.round(Math.max(a[0], c[0]) * scale);
            int y0 = Math.round(Math.min(a[1], c[1]) * scale);
            int y1 = Math.round(Math.max(a[1], c[1]) * scale);
            for (int y = Math.max(0, y0); y < Math.min(dest.getHeight(), y1); y++) {
                for (int x = Math.max(0, x0); x < Math.min(dest.getWidth(), x1); x++) {
                    int dst = dest.getRGB(x, y);
                    int src;
                    if (mesh.format().textured) {
                        // A textured quad draws nothing when the shader texture id belongs to no
                        // render target.
                        if (source == null) {
                            continue;
                        }
                        float fx = (x - x0 + 0.5F) / (x1 - x0);
                        float fy = (y - y0 + 0.5F) / (y1 - y0);
                        float u = a[0] <= c[0] ? a[2] + (c[2] - a[2]) * fx : c[2] + (a[2] - c[2]) * fx;
                        float v = a[1] <= c[1] ? a[3] + (c[3] - a[3]) * fy : c[3] + (a[3] - c[3]) * fy;
                        BufferedImage texture = source.image;
                        int sx = Math.min(texture.getWidth() - 1, (int) (u * texture.getWidth()));
                        int sy = Math.min(texture.getHeight() - 1, (int) ((1.0F - v) * texture.getHeight()));
                        src = texture.getRGB(sx, sy);
                    } else {
                        src = Float.floatToRawIntBits(a[4]);
                    }
                    dest.setRGB(x, y, RenderSystem.dstAlphaBlend ? blendDstAlpha(src, dst) : over(src, dst));
                }
            }
        }
    }

    private static int blendDstAlpha(int src, int dst) {
        float dstAlpha = (dst >>> 24) / 255.0F;
        return mix(src, dst, dstAlpha) & 0x00FFFFFF | dst & 0xFF000000;
    }

    private static int over(int src, int dst) {
        float srcAlpha = (src >>> 24) / 255.0F;
        int alpha = Math.round((src >>> 24) + (dst >>> 24) * (1 - srcAlpha));
        return mix(src, dst, srcAlpha) & 0x00FFFFFF | Math.min(255, alpha) << 24;
    }

    private static int mix(int src, int dst, float factor) {
        int result = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            int channel = Math.round(((src >> shift) & 0xFF) * factor + ((dst >> shift) & 0xFF) * (1 - factor));
            result |= Math.min(255, channel) << shift;
        }
        return result;
    }
}
