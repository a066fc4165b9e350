/*
 * Registers one spacer item and one creative tab with NeoForge deferred registers, and points the
 * cape registry at a repository. The tab's display-items callback fills the tab with two banner
 * sections through SpacerBannerSection. Both sections use the same SPACER item and BANNER texture
 * and share one index counter. The constructor must hand both deferred registers to the mod bus,
 * or none of their entries would ever be created.
 */
package examplemod;

import bridetia.stalapi.capes.CapeRegistry;
import bridetia.stalapi.capes.CapeRepository;
import bridetia.stalapi.item.SpacerBanner;
import bridetia.stalapi.item.SpacerBannerSection;
import bridetia.stalapi.item.SpacerItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * An example of a mod that uses STALAPI: a spacer item, a creative tab of two banner sections,
 * and a cape repository.
 */
@Mod(ExampleMod.MODID)
public final class ExampleMod {
    public static final String MODID = "examplemod";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, MODID);
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(BuiltInRegistries.CREATIVE_MODE_TAB, MODID);

    /**
     * The tab callback passes this holder to each SpacerBannerSection call, so both sections are
     * tied to this one item.
     */
    public static final DeferredHolder<Item, SpacerItem> SPACER = ITEMS.register("spacer", () -> new SpacerItem(new Item.Properties()));

    private static final ResourceLocation BANNER = ResourceLocation.fromNamespaceAndPath(MODID, "textures/gui/banner.png");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("example", () -> CreativeModeTab.builder()
            .title(Component.literal("Example Mod"))
            .icon(() -> new ItemStack(Items.DIAMOND))
            .displayItems((parameters, output) -> {
                // A one-element array lets both addSection calls share one counter that either may
                // update, which a captured local int could not allow, since a lambda cannot
                // reassign it.
                int[] nextIndex = {0};
                // Runs each time the tab's items are built, before any section is added.
                SpacerBannerSection.clear(SPACER);
                SpacerBannerSection.addSection(output, SPACER, 9, nextIndex,
                        new SpacerBanner(BANNER, 162, 18, 2, Component.literal("Gems"), 0xFFFFFF, 0xFFD966),
                        body -> {
                            // Eleven diamond stacks make up the first section's body; the second
                            // section's body is a single elytra.
                            for (int i = 0; i < 11; i++) {
                                body.accept(new ItemStack(Items.DIAMOND));
                            }
                        });
                SpacerBannerSection.addSection(output, SPACER, 9, nextIndex,
                        new SpacerBanner(BANNER, 162, 18, 2, Component.literal("Flight"), 0xFFFFFF, 0x8FD3FF),
                        body -> body.accept(new ItemStack(Items.ELYTRA)));
            })
            .build());

    public ExampleMod(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        TABS.register(modEventBus);
        // Starts a background fetch of capes.json under owner example, repository capes, branch
        // main, folder examplemod; until it arrives, examplemod lists no capes.
        CapeRegistry.get().register(MODID, new CapeRepository.Ref("example", "capes", "main"));
    }
}
