package bridetia.stalapi.item;

import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.CommandEvent;

/**
 * Cancels any command whose text contains the registry id of a
 * {@link SpacerItem}.
 */
@EventBusSubscriber(modid = "stalapi")
public class SpacerItemCommandGuard {

    /**
     * Same translation key vanilla uses for an unknown item id, so the
     * player sees the usual "unknown item" feedback.
     */
    private static final DynamicCommandExceptionType UNKNOWN_ITEM =
            new DynamicCommandExceptionType(id -> Component.translatableEscape("argument.item.id.invalid", id));

    @SubscribeEvent
    static void onCommand(CommandEvent event) {
        // This is a plain substring match on the raw command text. The id counts wherever it
        // appears, including inside a longer word.
        String commandString = event.getParseResults().getReader().getString();
        // Every registered item is scanned on every command.
        for (Item item : BuiltInRegistries.ITEM) {
            if (!(item instanceof SpacerItem)) {
                continue;
            }
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (commandString.contains(id.toString())) {
                // Cancelling alone would give no feedback. The exception makes the sender see an
                // unknown-item error naming only the first id found.
                event.setCanceled(true);
                event.setException(UNKNOWN_ITEM.create(id.toString()));
                return;
            }
        }
    }
}
