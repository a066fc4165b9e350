/*
 * Exercises the spacer helpers on a test:spacer item registered at class load.
 * SpacerSection.addSection is traced directly: a section takes one header row of spacers, then its
 * body, then spacers padding the body to the width. Headers and padding each take the next custom
 * model data index from the shared next counter. SpacerBannerSection ties header indices to
 * banners, which are drawn onto a real creative screen and read back from window pixels. Other
 * tests post command, mouse, key and tooltip events to the NeoForge bus and check which ones get
 * cancelled.
 */
package bridetia.stalapi.item;

import static bridetia.stalapi.TestGame.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import bridetia.stalapi.TestGame;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.Test;

class SpacerJobsTest {
    /**
     * Registered under test:spacer, the id that the command test names.
     */
    private static final Item SPACER = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("test", "spacer"), new SpacerItem(new Item.Properties()));
    private static final Supplier<Item> SPACER_SUPPLIER = () -> SPACER;

    private static int modelData(ItemStack stack) {
        // Only spacers made by the sections carry this component; a diamond would give null here
        // and throw.
        return stack.get(DataComponents.CUSTOM_MODEL_DATA).value();
    }

    private static SpacerBanner banner(String name, int abgr) {
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("test", name);
        // The image is 162 by 18 pixels, filled with one ABGR colour at column i % 162 and row i /
        // 162.
        NativeImage image = new NativeImage(162, 18, false);
        for (int i = 0; i < 162 * 18; i++) {
            image.setPixelRGBA(i % 162, i / 162, abgr);
        }
        TestGame.MC.getTextureManager().register(texture, new DynamicTexture(image));
        return new SpacerBanner(texture, 162, 18, 1, Component.literal("T"), 0xFFFFFF, 0xFFFF00);
    }

    /** A creative tab of a banner section of four diamonds and one of an elytra, at width 9. */
    private static CreativeModeInventoryScreen creative(SpacerBanner first, SpacerBanner second) {
        // The display callback restarts the index at 0 and clears the banner lookup before adding
        // sections, so each build starts from an empty lookup.
        CreativeModeTab tab = CreativeModeTab.builder().displayItems((parameters, output) -> {
            int[] next = {0};
            SpacerBannerSection.clear(SPACER_SUPPLIER);
            // At width 9 the first section takes indices 0 to 8 for its header row, then the four
            // diamonds, then 9 to 13 as padding. The second section's header row takes 14 to 22.
            SpacerBannerSection.addSection(output, SPACER_SUPPLIER, 9, next, first, body -> {
                for (int i = 0; i < 4; i++) {
                    body.accept(new ItemStack(Items.DIAMOND));
                }
            });
            SpacerBannerSection.addSection(output, SPACER_SUPPLIER, 9, next, second, body -> body.accept(new ItemStack(Items.ELYTRA)));
        }).build();
        MC.setScreen(new CreativeModeInventoryScreen(tab));
        return (CreativeModeInventoryScreen) MC.screen;
    }

    private static boolean cancelled(ICancellableEvent event) {
        // post returns the event it was given, which is cast back to read whether a listener
        // cancelled it.
        return ((ICancellableEvent) NeoForge.EVENT_BUS.post((net.neoforged.bus.api.Event) event)).isCanceled();
    }

    @Test
    void sectionsGetIndexedHeadersTheirBodyAndPaddingToTheWidth() {
        List<ItemStack> out = new ArrayList<>();
        List<Integer> headers = new ArrayList<>();
        int[] next = {5};
        CreativeModeTab.Output output = (stack, visibility) -> out.add(stack);
        SpacerSection.addSection(output, SPACER_SUPPLIER, 3, next, headers::add, body -> {
            for (int i = 0; i < 4; i++) {
                body.accept(new ItemStack(Items.DIAMOND));
            }
        });
        // Width 3 from index 5: the headers are 5, 6 and 7. Four diamonds fill one row and one
        // slot of the next, so two padding spacers, 8 and 9, complete that row, for nine stacks in
        // all.
        assertEquals(List.of(5, 6, 7), headers);
        assertEquals(9, out.size());
        assertEquals(List.of(5, 6, 7, 8, 9), List.of(modelData(out.get(0)), modelData(out.get(1)), modelData(out.get(2)),
                modelData(out.get(7)), modelData(out.get(8))));
        assertTrue(out.subList(3, 7).stream().allMatch(stack -> stack.is(Items.DIAMOND)));
        // After headers 10 to 12, one diamond needs two padding spacers (13 and 14). An empty body
        // needs none, leaving next at 18 after headers 15 to 17.
        SpacerSection.addSection(output, SPACER_SUPPLIER, 3, next, headers::add, body -> body.accept(new ItemStack(Items.DIAMOND)));
        SpacerSection.addSection(output, SPACER_SUPPLIER, 3, next, headers::add, body -> {});
        assertEquals(List.of(5, 6, 7, 10, 11, 12, 15, 16, 17), headers);
        assertEquals(18, next[0]);
    }

    @Test
    void eachSectionsBannerIsDrawnOverItsFirstHeaderSpacer() {
        // 0xFF0000FF in ABGR is opaque red; read back from the ARGB window image it is 0xFFFF0000.
        SpacerBanner first = banner("first", 0xFF0000FF);
        SpacerBanner second = banner("second", 0xFF00FF00);
        CreativeModeInventoryScreen screen = creative(first, second);
        // Index 8 is a header of the first section, 9 is its first padding spacer with no banner,
        // and 18 lies in the second section's header indices 14 to 22.
        assertEquals(first, SpacerBannerSection.get(SPACER, 8));
        assertNull(SpacerBannerSection.get(SPACER, 9));
        assertEquals(second, SpacerBannerSection.get(SPACER, 18));

        GuiGraphics graphics = new GuiGraphics(MC, MC.renderBuffers().bufferSource());
        screen.render(graphics, 0, 0, 0);
        // Posted by hand after the screen render, so that post-render listeners draw over the
        // finished screen.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        // Centres the 195 by 136 panel and steps to its item grid, in GUI units.
        int left = (screen.width - 195) / 2 + 8;
        int top = (screen.height - 136) / 2 + 17;
        // The first banner over row 0, the second over row 2, where its section starts.
        assertEquals(0xFFFF0000, MC.getMainRenderTarget().image.getRGB((left + 100) * 2, (top + 1) * 2));
        assertEquals(0xFF00FF00, MC.getMainRenderTarget().image.getRGB((left + 100) * 2, (top + 37) * 2));
        SpacerBannerSection.clear(SPACER_SUPPLIER);
        assertNull(SpacerBannerSection.get(SPACER, 0));
        MC.setScreen(null);
    }

    @Test
    void commandsNamingASpacerFailAsAnUnknownItem() {
        CommandEvent spacer = new CommandEvent(new ParseResults<>(new StringReader("/give @s test:spacer 64")));
        assertTrue(cancelled(spacer));
        assertEquals("Unknown item 'test:spacer'", spacer.getException().getMessage());
        assertFalse(cancelled(new CommandEvent(new ParseResults<>(new StringReader("/give @s minecraft:diamond")))));
    }

    @Test
    void spacersInTheCreativeInventoryTakeNoClickKeyOrTooltip() {
        CreativeModeInventoryScreen screen = creative(banner("a", 0), banner("b", 0));
        // This is the middle of the first column's slot (x 9 plus half of 16) in row 0, which
        // holds header spacers. diamondY is one row lower, where the diamonds begin.
        double x = (screen.width - 195) / 2 + 9 + 8;
        double spacerY = (screen.height - 136) / 2 + 18 + 8;
        double diamondY = spacerY + 18;
        assertTrue(cancelled(new ScreenEvent.MouseButtonPressed.Pre(screen, x, spacerY, 0)));
        assertTrue(cancelled(new ScreenEvent.MouseButtonPressed.Pre(screen, x, spacerY, 2)));
        assertFalse(cancelled(new ScreenEvent.MouseButtonPressed.Pre(screen, x, diamondY, 0)));

        // The mouse handler takes window pixels, so the GUI point is doubled.
        MC.mouseHandler.onMove(x * 2, spacerY * 2);
        // The GLFW codes for Q, F, 1 and 9 must be cancelled over a spacer, while E (69) passes,
        // as does Q over a diamond.
        for (int key : new int[] {81, 70, 49, 57}) {
            assertTrue(cancelled(new ScreenEvent.KeyPressed.Pre(screen, key, 0)), "key " + key);
        }
        assertFalse(cancelled(new ScreenEvent.KeyPressed.Pre(screen, 69, 0)));
        MC.mouseHandler.onMove(x * 2, diamondY * 2);
        assertFalse(cancelled(new ScreenEvent.KeyPressed.Pre(screen, 81, 0)));

        ItemStack spacer = screen.getMenu().slots.get(0).getItem();
        List<Component> lines = new ArrayList<>(List.of(spacer.getHoverName()));
        // The listener empties the list for a spacer, hover name included, and leaves the
        // diamond's line alone.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(spacer, MC.player, lines));
        assertEquals(List.of(), lines);
        List<Component> diamondLines = new ArrayList<>(List.of(Component.literal("Diamond")));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(Items.DIAMOND), MC.player, diamondLines));
        assertEquals(1, diamondLines.size());
        MC.setScreen(null);
    }
}
