/*
 * Draws an animated banner and a title label over each spacer header slot in the creative
 * inventory after the screen renders. SpacerSectionRenderer finds the slots and their positions,
 * and this class looks up each banner and paints it.
 */
package bridetia.stalapi.item.client;

import bridetia.stalapi.client.render.BicolorTextRenderer;
import bridetia.stalapi.item.SpacerBanner;
import bridetia.stalapi.item.SpacerBannerSection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "stalapi", value = Dist.CLIENT)
public final class SpacerBannerRenderer {
    private static final int TITLE_BACKGROUND_COLOR = 0xAA39231C;
    private static final long FRAME_DURATION_MILLIS = 150L;

    private SpacerBannerRenderer() {}

    @SubscribeEvent
    static void onRenderPost(ScreenEvent.Render.Post event) {
        Font font = Minecraft.getInstance().font;
        SpacerSectionRenderer.renderHeaders(event, (guiGraphics, spacerItem, index, x, y) -> {
            SpacerBanner banner = SpacerBannerSection.get(spacerItem, index);
            if (banner == null) {
                return;
            }

            // Picks the animation frame from wall-clock time, moving on every 150 ms. At 1,000,000
            // ms with 4 frames, 6666 % 4 gives frame 2, and a banner with one frame or fewer stays
            // on frame 0.
            int frame = banner.frameCount() <= 1 ? 0 : (int)((System.currentTimeMillis() / FRAME_DURATION_MILLIS) % banner.frameCount());
            // The texture is a vertical strip of frameCount frames, so the source v offset is the
            // frame number times the frame height.
            guiGraphics.blit(banner.texture(), x, y, 0.0F, frame * banner.height(), banner.width(), banner.height(), banner.width(), banner.height() * banner.frameCount());

            int textWidth = font.width(banner.title());
            // The background reaches 3 pixels past each side of the text, which is drawn from x +
            // 5.
            guiGraphics.fill(x + 2, y + 2, x + textWidth + 8, y + 16, TITLE_BACKGROUND_COLOR);
            BicolorTextRenderer.draw(guiGraphics, font, banner.title(), x + 5, y + 5, banner.baseColor(), banner.highlightColor());
        });
    }
}
