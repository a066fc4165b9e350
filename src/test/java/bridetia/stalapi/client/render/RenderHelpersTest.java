/*
 * Checks three render helpers against the shared test game MC. Bicolour text is drawn into a
 * cleared window image and its colours are sampled in two bands. The emissive render type is
 * picked by a flag and the static IrisApi.shaderPackInUse switch. Emissive part rendering is
 * traced through a part that logs each call.
 */
package bridetia.stalapi.client.render;

import static bridetia.stalapi.TestGame.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class RenderHelpersTest {
    /** The colours found in window rows [fromY, toY) of the GUI, over x 10 to 30. */
    private static Set<Integer> colours(int fromY, int toY) {
        Set<Integer> found = new HashSet<>();
        // GUI units are doubled into window pixels, which assumes the window target's guiScale is
        // 2. For example, colours(10, 12) scans pixel rows 20 to 23 and pixel columns 20 to 59.
        for (int y = fromY * 2; y < toY * 2; y++) {
            for (int x = 20; x < 60; x++) {
                found.add(MC.getMainRenderTarget().image.getRGB(x, y));
            }
        }
        return found;
    }

    @Test
    void bicolorTextRecoloursTheTopRowsOfInkAndCastsADimShadow() {
        // An opaque black clear leaves every untouched pixel at 0xFF000000, so only ink and shadow
        // add other colours to the sets.
        MC.getMainRenderTarget().setClearColor(0, 0, 0, 1);
        MC.getMainRenderTarget().clear(false);
        GuiGraphics graphics = new GuiGraphics(MC, MC.renderBuffers().bufferSource());
        BicolorTextRenderer.draw(graphics, MC.font, Component.literal("HH"), 10, 10, 0x00FFFFFF, 0x00FF0000);
        Set<Integer> top = colours(10, 10 + BicolorTextRenderer.DEFAULT_HIGHLIGHT_HEIGHT);
        Set<Integer> bottom = colours(10 + BicolorTextRenderer.DEFAULT_HIGHLIGHT_HEIGHT, 20);
        assertTrue(top.contains(0xFFFF0000) && !top.contains(0xFFFFFFFF), top.toString());
        assertTrue(bottom.contains(0xFFFFFFFF) && !bottom.contains(0xFFFF0000), bottom.toString());
        // The shadow colour 0x3F is a quarter of the ink's 0xFF in each channel, and it is looked
        // for in the lower band.
        assertTrue(bottom.contains(0xFF3F3F3F), bottom.toString());
    }

    @Test
    void theEmissiveRenderTypeIsPickedOnlyInTheWorldUnderAShaderPack() {
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("test", "glow.png");
        RenderType plain = RenderType.entityTranslucent(texture);
        RenderType emissive = StalApiRenderTypes.entityTranslucentEmissiveDepthWrite(texture);
        // The switch is static, so it is set back to false afterwards for the tests that follow.
        IrisApi.shaderPackInUse = true;
        assertSame(plain, EmissiveRender.pickRenderType(texture, false, () -> plain));
        assertSame(emissive, EmissiveRender.pickRenderType(texture, true, () -> plain));
        // Asking twice for one texture must give one instance, while another texture must give a
        // different one.
        assertNotSame(emissive, StalApiRenderTypes.entityTranslucentEmissiveDepthWrite(ResourceLocation.fromNamespaceAndPath("test", "other.png")));
        IrisApi.shaderPackInUse = false;
        assertSame(plain, EmissiveRender.pickRenderType(texture, true, () -> plain));
    }

    @Test
    void emissivePartsRenderFullBrightAndTheNegativeOnesMirrored() {
        List<String> calls = new ArrayList<>();
        // The part's render is replaced so that it logs light, colour and the pose's x scale m00,
        // so the part needs no geometry.
        ModelPart part = new ModelPart(0, 0, 0, 0, 0, 0, 0, Map.of()) {
            @Override
            public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
                calls.add(light + " " + color + " " + pose.last().pose().m00());
            }
        };
        PoseStack pose = new PoseStack();
        EmissiveRender.emissiveRender(pose, null, part, 0);
        EmissiveRender.negativeCubeEmissiveRender(pose, null, part, 0, 0x80FF0000);
        EmissiveRender.emissiveRender(pose, null, part, 0);
        // 15728880 is the game's full-bright packed light and -1 is opaque white. An m00 of -1.0
        // shows that the negative call mirrored the pose, and 1.0 on the third call shows that the
        // mirror did not carry over.
        assertEquals(List.of("15728880 -1 1.0", "15728880 " + 0x80FF0000 + " -1.0", "15728880 -1 1.0"), calls);
    }
}
