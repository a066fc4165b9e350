package bridetia.stalapi.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Banner metadata for one creative tab section, registered via
 * {@link SpacerBannerSection}.
 */
public record SpacerBanner(
        ResourceLocation texture,
        int width,
        int height,
        int frameCount,
        Component title,
        int baseColor,
        int highlightColor
) {
}
