// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/**
 * One tab's first 45 stacks in slots, 9 columns from x 9, y 18, pitch 18. Items show as a
 * swatch with their id's first letter.
 */
public class CreativeModeInventoryScreen extends Screen {
    private static final int IMAGE_WIDTH = 195;
    private static final int IMAGE_HEIGHT = 136;
    private final ItemPickerMenu menu = new ItemPickerMenu();
    private ItemStack carried = ItemStack.EMPTY;

    public CreativeModeInventoryScreen(CreativeModeTab tab) {
        super(tab.getDisplayName());
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
        List<ItemStack> items = tab.getDisplayItems();
        // Only the first 45 stacks get slots and nothing scrolls, unlike the game's scrollable
        // grid.
        for (int i = 0; i < Math.min(45, items.size()); i++) {
            menu.slots.add(new Slot(items.get(i), 9 + i % 9 * 18, 18 + i / 9 * 18));
        }
    }

    public ItemPickerMenu getMenu() {
        return menu;
    }

    public ItemStack getCarried() {
        return carried;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    public Slot hovered(double mouseX, double mouseY) {
        double x = mouseX - (width - IMAGE_WIDTH) / 2;
        double y = mouseY - (height - IMAGE_HEIGHT) / 2;
        for (Slot slot : menu.slots) {
            if (x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) {
                return slot;
            }
        }
        return null;
    }

    /** Any button on a slot takes a copy of its stack on the cursor. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Slot slot = hovered(mouseX, mouseY);
        if (slot != null && !slot.getItem().isEmpty()) {
            carried = slot.getItem();
            return true;
        }
        return false;
    }

    /** The drop, swap and hotbar keys on a slot put its stack on the cursor, as a pick would. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        Slot slot = hovered(minecraft.mouseHandler.xpos() / minecraft.getWindow().getGuiScale(),
                minecraft.mouseHandler.ypos() / minecraft.getWindow().getGuiScale());
        // Any key but escape takes the hovered stack here; in the game a hotbar key copies it into
        // that hotbar slot and the drop key throws it.
        if (slot != null && keyCode != 256 && !slot.getItem().isEmpty()) {
            carried = slot.getItem();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        int left = (width - IMAGE_WIDTH) / 2;
        int top = (height - IMAGE_HEIGHT) / 2;
        guiGraphics.fill(left, top, left + IMAGE_WIDTH, top + IMAGE_HEIGHT, 0xFFC6C6C6);
        guiGraphics.drawString(font, title, left + 8, top + 6, 0x404040, false);
        for (Slot slot : menu.slots) {
            int x = left + slot.x;
            int y = top + slot.y;
            guiGraphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B);
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty()) {
                String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
                guiGraphics.fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | id.hashCode() & 0x7F7F7F);
                guiGraphics.drawString(font, id.substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFF, true);
            }
        }
    }

    public static class ItemPickerMenu extends AbstractContainerMenu {
    }
}
