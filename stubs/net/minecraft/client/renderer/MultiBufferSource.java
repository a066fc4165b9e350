// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Model parts given one of its buffers paint into the GuiGraphics; without one, nothing is drawn. */
    class BufferSource implements MultiBufferSource {
        @Nullable
        private final GuiGraphics guiGraphics;

        public BufferSource(@Nullable GuiGraphics guiGraphics) {
            this.guiGraphics = guiGraphics;
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            if (guiGraphics == null) {
                return Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.NEW_ENTITY);
            }
            return new GuiGraphics.ModelPainter(guiGraphics, renderType);
        }
    }
}
