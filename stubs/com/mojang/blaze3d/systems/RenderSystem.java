// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/** GL state that the stand-in's quad drawing reads; depth and shaders do nothing. */
public final class RenderSystem {
    /** The target that drawing goes to; null is the window. */
    public static RenderTarget boundTarget;
    public static int shaderTexture;
    public static boolean dstAlphaBlend;
    private static Matrix4f projection = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.ORTHOGRAPHIC_Z;
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);

    private RenderSystem() {}

    public static RenderTarget target() {
        return boundTarget != null ? boundTarget : Minecraft.getInstance().getMainRenderTarget();
    }

    public static void clearDepth(double depth) {
    }

    public static void clear(int mask, boolean checkError) {
    }

    public static Matrix4f getProjectionMatrix() {
        return projection;
    }

    public static VertexSorting getVertexSorting() {
        return vertexSorting;
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        projection = matrix;
        vertexSorting = sorting;
    }

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }

    public static void applyModelViewMatrix() {
    }

    /**
     * The shader is ignored here, while the game sets it for the next draw.
     */
    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void setShaderTexture(int unit, int textureId) {
        shaderTexture = textureId;
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    /**
     * Only whether the source factor is DST_ALPHA is kept, unlike the game, which passes both
     * factors to GL.
     */
    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
        dstAlphaBlend = source == GlStateManager.SourceFactor.DST_ALPHA;
    }

    public static void defaultBlendFunc() {
        dstAlphaBlend = false;
    }
}
