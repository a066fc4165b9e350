package bridetia.stalapi.capes.client;

import javax.annotation.Nullable;

import bridetia.stalapi.capes.CapeAssignment;
import bridetia.stalapi.capes.network.ClientboundCapeSelectionPayload;
import bridetia.stalapi.capes.network.ServerboundCapeSelectionPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client half of the multiplayer cape sync: uploads the local selection to the current server on
 * login and stores the selections the server sends in {@link CapeNetworkState}.
 */
@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = "stalapi", value = Dist.CLIENT)
public final class CapeNetworkClient {
    private CapeNetworkClient() {}

    /** @param assignment the new selection; null to revert to the player's actual cape. */
    static void sendSelection(@Nullable CapeAssignment assignment) {
        // Null when there is no connection, for example outside a world.
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // The sync is optional: never speak the channel to a server that doesn't know it.
        if (connection == null || !connection.hasChannel(ServerboundCapeSelectionPayload.TYPE)) {
            return;
        }
        // The empty string is the wire form of "actual cape"; receivers store it as an explicit
        // choice, not as absence.
        String encoded = assignment == null ? "" : assignment.encode();
        PacketDistributor.sendToServer(new ServerboundCapeSelectionPayload(encoded));
    }

    public static void handle(ClientboundCapeSelectionPayload payload, IPayloadContext context) {
        // Stored verbatim, even when empty; any entry marks the player as announced, which turns
        // off the first-registered-cape fallback in CapeSelection.
        CapeNetworkState.set(payload.player(), payload.encoded());
    }

    @SubscribeEvent
    static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Announce the local choice to the server.
        sendSelection(CapeSelection.getSelected().orElse(null));
    }

    @SubscribeEvent
    static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Forget every synced selection.
        CapeNetworkState.clear();
    }
}
