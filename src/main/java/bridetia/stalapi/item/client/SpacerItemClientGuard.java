/*
 * Blocks creative-inventory interaction with spacer items and hides their tooltips. Mouse presses
 * and certain key presses on the creative screen are cancelled when the pointer is over a slot
 * that holds a spacer. The slot under the pointer is found by a local hit test that rebuilds the
 * screen's top-left corner from a fixed image size.
 */
package bridetia.stalapi.item.client;

import com.mojang.blaze3d.platform.Window;

import bridetia.stalapi.item.SpacerItem;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "stalapi", value = Dist.CLIENT)
public class SpacerItemClientGuard {
    private static final int TAB_IMAGE_WIDTH = 195;
    private static final int TAB_IMAGE_HEIGHT = 136;

    @SubscribeEvent
    static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen screen)) {
            return;
        }

        Slot hoveredSlot = findHoveredSlot(screen, event.getMouseX(), event.getMouseY());
        if (hoveredSlot != null && isSpacer(hoveredSlot.getItem())) {
            // Cancelling the Pre event stops the screen from handling the click, so the spacer
            // cannot be picked up or moved.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    static void onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (!(event.getScreen() instanceof CreativeModeInventoryScreen screen)) {
            return;
        }

        MouseHandler mouseHandler = Minecraft.getInstance().mouseHandler;
        Window window = Minecraft.getInstance().getWindow();
        // Key events carry no cursor position, so the raw window coordinates are scaled to GUI
        // units. For example, xpos 960 on a window 1920 pixels wide with a scaled width of 640
        // gives 320.
        double mouseX = mouseHandler.xpos() * window.getGuiScaledWidth() / window.getScreenWidth();
        double mouseY = mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight();
        Slot hoveredSlot = findHoveredSlot(screen, mouseX, mouseY);
        if (hoveredSlot == null || !isSpacer(hoveredSlot.getItem())) {
            return;
        }

        Options options = Minecraft.getInstance().options;
        int keyCode = event.getKeyCode();
        int scanCode = event.getScanCode();
        // Only the pick-block, drop, offhand-swap and hotbar-number keys are blocked, and every
        // other key still reaches the screen.
        if (options.keyPickItem.matches(keyCode, scanCode) ||
                options.keyDrop.matches(keyCode, scanCode) ||
                options.keySwapOffhand.matches(keyCode, scanCode)) {
            event.setCanceled(true);
            return;
        }

        for (KeyMapping mapping : options.keyHotbarSlots) {
            if (mapping.matches(keyCode, scanCode)) {
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent
    static void onItemTooltip(ItemTooltipEvent event) {
        if (isSpacer(event.getItemStack())) {
            // Clears every tooltip line for spacer stacks wherever a tooltip is built, not only in
            // the creative screen.
            event.getToolTip().clear();
        }
    }

    private static Slot findHoveredSlot(CreativeModeInventoryScreen screen, double mouseX, double mouseY) {
        // Recomputes the container origin by centring a 195 by 136 image, the same layout that
        // SpacerSectionRenderer assumes.
        int leftPos = (screen.width - TAB_IMAGE_WIDTH) / 2;
        int topPos = (screen.height - TAB_IMAGE_HEIGHT) / 2;
        double x = mouseX - leftPos;
        double y = mouseY - topPos;

        for (Slot slot : screen.getMenu().slots) {
            // Each slot's hit box is 18 pixels square and starts one pixel above and to the left
            // of the slot, so a slot at x 9 covers relative x 8 up to 25. The first matching slot
            // in menu order wins.
            if (x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) {
                return slot;
            }
        }

        return null;
    }

    private static boolean isSpacer(ItemStack stack) {
        return stack.getItem() instanceof SpacerItem;
    }
}
