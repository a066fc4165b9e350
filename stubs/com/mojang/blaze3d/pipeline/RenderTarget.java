// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/** The colour buffer is an ARGB image; GUI units are scaled by guiScale into it. */
public abstract class RenderTarget {
    private static final Map<Integer, RenderTarget> BY_ID = new HashMap<>();
    private static int nextId = 1;

    public int width;
    public int height;
    public final int guiScale;
    private final int colorTextureId = nextId++;
    private float[] clearColor = {1.0F, 1.0F, 1.0F, 0.0F};
    public BufferedImage image;

    protected RenderTarget(int guiScale) {
        this.guiScale = guiScale;
        BY_ID.put(colorTextureId, this);
    }

    public static RenderTarget byTextureId(int id) {
        return BY_ID.get(id);
    }

    public void resize(int width, int height, boolean clearError) {
        this.width = width;
        this.height = height;
        this.image = new BufferedImage(width * guiScale, height * guiScale, BufferedImage.TYPE_INT_ARGB);
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        clearColor = new float[] {red, green, blue, alpha};
    }

    /**
     * Only the colour image is filled here; the game's clear also clears depth when the target has
     * a depth buffer.
     */
    public void clear(boolean clearError) {
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.Src);
        g.setColor(new Color(clearColor[0], clearColor[1], clearColor[2], clearColor[3]));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
    }

    public void bindWrite(boolean setViewport) {
        RenderSystem.boundTarget = this;
    }

    public void unbindWrite() {
        RenderSystem.boundTarget = null;
    }

    public int getColorTextureId() {
        return colorTextureId;
    }
}
