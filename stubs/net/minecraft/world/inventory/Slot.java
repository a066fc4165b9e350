// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** Holds its stack itself; the game's reads it from a Container. */
public class Slot {
    private final ItemStack stack;
    public final int x;
    public final int y;

    public Slot(ItemStack stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return stack;
    }
}
