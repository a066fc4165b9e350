// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Pixels kept as the game keeps them: one int a pixel, ABGR. */
public final class NativeImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(byte[] bytes) throws IOException {
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(bytes));
        if (decoded == null) {
            throw new IOException("Bad PNG");
        }
        NativeImage image = new NativeImage(decoded.getWidth(), decoded.getHeight(), false);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                image.setPixelRGBA(x, y, swapRedBlue(decoded.getRGB(x, y)));
            }
        }
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelRGBA(int x, int y) {
        return pixels[y * width + x];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    public void copyRect(NativeImage dest, int x, int y, int destX, int destY, int width, int height,
                         boolean flipX, boolean flipY) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int sourceX = flipX ? width - 1 - col : col;
                int sourceY = flipY ? height - 1 - row : row;
                dest.setPixelRGBA(destX + col, destY + row, getPixelRGBA(x + sourceX, y + sourceY));
            }
        }
    }

    /** The game frees the native pixels here; the stand-in's are on the heap, left to the collector. */
    public void close() {
    }

    /** The stand-in's upload: the pixels as an ARGB image. */
    public BufferedImage toBufferedImage() {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < pixels.length; i++) {
            image.setRGB(i % width, i / width, swapRedBlue(pixels[i]));
        }
        return image;
    }

    private static int swapRedBlue(int color) {
        return (color & 0xFF00FF00) | ((color >> 16) & 0xFF) | ((color & 0xFF) << 16);
    }
}
