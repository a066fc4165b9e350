/*
 * Finds spacer items placed in the first column of the creative inventory. Each one is passed to a
 * caller-supplied HeaderRenderer along with its custom model data value and screen position, and
 * SpacerBannerRenderer uses this to draw banners.
 */
package bridetia.stalapi.item.client;

import bridetia.stalapi.item.SpacerItem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.neoforged.neoforge.client.event.ScreenEvent;

public final class SpacerSectionRenderer {
    private static final int TAB_IMAGE_WIDTH = 195;
    private static final int TAB_IMAGE_HEIGHT = 136;

    private SpacerSectionRenderer() {}

    public static boolean renderHeaders(ScreenEvent.Render.Post event, HeaderRenderer renderer) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen screen)) {
            // Returns false for any other screen, while true only means the creative screen was
            // scanned, even if nothing was drawn.
            return false;
        }

        int leftPos = (screen.width - TAB_IMAGE_WIDTH) / 2;
        int topPos = (screen.height - TAB_IMAGE_HEIGHT) / 2;

        for (Slot slot : screen.getMenu().slots) {
            // Headers are only drawn from slots in the first column
            if (slot.x != 9) {
                continue;
            }

            ItemStack stack = slot.getItem();
            if (!(stack.getItem() instanceof SpacerItem spacerItem)) {
                continue;
            }

            // Spacers without custom model data get no header, and the value becomes the index
            // passed to the renderer.
            CustomModelData customModelData = stack.get(DataComponents.CUSTOM_MODEL_DATA);
            if (customModelData == null) {
                continue;
            }

            // The position is the slot's top-left border pixel in screen coordinates, one pixel
            // above and to the left of the item.
            renderer.render(event.getGuiGraphics(), spacerItem, customModelData.value(), leftPos + slot.x - 1, topPos + slot.y - 1);
        }

        return true;
    }

    @FunctionalInterface
    public interface HeaderRenderer {
        void render(GuiGraphics guiGraphics, Item item, int customModelData, int x, int y);
    }
}
