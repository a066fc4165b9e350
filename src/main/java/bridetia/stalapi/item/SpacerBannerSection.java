package bridetia.stalapi.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * {@link SpacerBanner} counterpart of {@link SpacerSection}: registers a
 * banner under each header filler index of a section, keyed per spacer item
 * by the same running index used for the fillers' {@code CUSTOM_MODEL_DATA}.
 */
public final class SpacerBannerSection {

    private SpacerBannerSection() {
    }

    /**
     * Per-item, per-index banner registry.
     */
    private static final Map<Item, Map<Integer, SpacerBanner>> BANNERS_BY_ITEM = new HashMap<>();

    /**
     * Removes all banners registered for this spacer item.
     */
    public static void clear(Supplier<? extends Item> spacerItem) {
        // addSection never removes entries, so without this, indices from earlier tab builds stay
        // registered.
        BANNERS_BY_ITEM.remove(spacerItem.get());
    }

    /**
     * Adds a section via {@link SpacerSection#addSection}, registering
     * {@code banner} at each of the section's header filler indices.
     */
    public static void addSection(
            CreativeModeTab.Output tabData,
            Supplier<? extends Item> spacerItem,
            int width,
            int[] nextIndex,
            SpacerBanner banner,
            Consumer<CreativeModeTab.Output> body
    ) {
        // Keys are the Item instances returned by the supplier, compared the way HashMap compares
        // them.
        Map<Integer, SpacerBanner> byIndex = BANNERS_BY_ITEM.computeIfAbsent(spacerItem.get(), item -> new HashMap<>());
        // Only header filler indices get the banner. End-padding fillers have none, so get returns
        // null for them.
        SpacerSection.addSection(tabData, spacerItem, width, nextIndex, index -> byIndex.put(index, banner), body);
    }

    /**
     * Looks up the banner registered for {@code item} at {@code index}.
     *
     * @return the banner, or {@code null} if none is registered there
     */
    public static SpacerBanner get(Item item, int index) {
        // Returns null both for an unknown item and for an index with no banner.
        Map<Integer, SpacerBanner> byIndex = BANNERS_BY_ITEM.get(item);
        return byIndex == null ? null : byIndex.get(index);
    }
}
