package bridetia.stalapi.item;

import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

/**
 * Spacer padding for {@link CreativeModeTab} outputs: emits a header row of
 * filler spacer stacks (each keyed by a running {@code CUSTOM_MODEL_DATA}
 * index), then the caller's body items, then pads the body up to a
 * multiple of the section width so the next section starts at the first
 * column.
 */
public final class SpacerSection {

    private SpacerSection() {
    }

    /**
     * Adds one section's header fillers, body and end padding to
     * {@code tabData}, starting from {@code nextIndex[0]} and advancing it in
     * place. {@code onHeaderIndex} is called with each header filler's index
     * before that filler is emitted.
     */
    public static void addSection(
            CreativeModeTab.Output tabData,
            Supplier<? extends Item> spacerItem,
            int width,
            int[] nextIndex,
            IntConsumer onHeaderIndex,
            Consumer<CreativeModeTab.Output> bodyContent
    ) {
        // width must be positive; with zero, no header is emitted and the remainder below divides
        // by zero. nextIndex must be the same array across sections so indices never repeat.
        for (int i = 0; i < width; i++) {
            int index = nextIndex[0]++;
            // The callback runs before the filler is emitted, with the same index the filler gets.
            onHeaderIndex.accept(index);
            tabData.accept(fillerStack(spacerItem, index), CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
        }

        int[] bodyEntryCount = {0};
        // The other Output defaults route through this two-argument accept, so every body entry is
        // counted.
        bodyContent.accept(new CreativeModeTab.Output() {
            @Override
            public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
                tabData.accept(stack, visibility);
                bodyEntryCount[0]++;
            }
        });

        // Pad this section's body count up to a
        // multiple of `width`, so that the NEXT section's filler run
        // always starts at a fresh column-0 position.
        int remainder = bodyEntryCount[0] % width;
        // For example, width 9 with 20 body entries gives remainder 2, so 7 fillers are added.
        if (remainder != 0) {
            for (int i = 0; i < width - remainder; i++) {
                // Padding fillers also use up indices but never reach onHeaderIndex.
                tabData.accept(fillerStack(spacerItem, nextIndex[0]++), CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
            }
        }
    }

    /**
     * Each filler gets a distinct CUSTOM_MODEL_DATA value, its running index.
     */
    private static ItemStack fillerStack(Supplier<? extends Item> spacerItem, int customModelDataIndex) {
        ItemStack stack = new ItemStack(spacerItem.get());
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(customModelDataIndex));
        return stack;
    }
}
