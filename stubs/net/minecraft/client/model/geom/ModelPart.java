// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;

/**
 * One flat face a part, in model pixels (y down, 16 a block), with its place on a 64x32
 * texture; the game's parts are boxes of cubes.
 */
public class ModelPart {
    final float x;
    final float y;
    final float z;
    final int width;
    final int height;
    final int u;
    final int v;
    private final Map<String, ModelPart> children;

    public ModelPart(float x, float y, float z, int width, int height, int u, int v, Map<String, ModelPart> children) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.u = u;
        this.v = v;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        return children.get(name);
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        render(poseStack, consumer, packedLight, packedOverlay, 0xFFFFFFFF);
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int color) {
        if (width > 0 && consumer instanceof GuiGraphics.ModelPainter painter) {
            painter.paint(poseStack.last().pose(), x / 16, y / 16, (x + width) / 16, (y + height) / 16, z / 16, u, v, width, height);
        }
        for (ModelPart child : children.values()) {
            child.render(poseStack, consumer, packedLight, packedOverlay, color);
        }
    }
}
