package bridetia.stalapi.capes.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import bridetia.stalapi.capes.client.CapeNetworkClient;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Relays each client's selected cape to every other client that has the cape channel.
 *
 * <p>Transient relay, not persistence - {@link #LATEST} forgets someone as soon as they log
 * out. The encoded string is never parsed here; it's stored and relayed as-is.</p>
 */
@EventBusSubscriber(modid = "stalapi")
public final class CapeNetworking {

    /**
     * Keyed by player UUID. Holds only non-empty selections.
     */
    private static final Map<UUID, String> LATEST = new ConcurrentHashMap<>();

    private CapeNetworking() {}

    @SubscribeEvent
    static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // optional() lets clients without this channel still connect. The version "1" must match
        // on both sides.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playToServer(
                ServerboundCapeSelectionPayload.TYPE,
                ServerboundCapeSelectionPayload.STREAM_CODEC,
                CapeNetworking::handleServerbound);
        registrar.playToClient(
                ClientboundCapeSelectionPayload.TYPE,
                ClientboundCapeSelectionPayload.STREAM_CODEC,
                (payload, context) -> CapeNetworkClient.handle(payload, context));
    }

    private static void sendIfSupported(ServerPlayer player, ClientboundCapeSelectionPayload payload) {
        // The channel is optional: only clients that registered it can receive the payload.
        if (player.connection.hasChannel(ClientboundCapeSelectionPayload.TYPE)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    private static void handleServerbound(ServerboundCapeSelectionPayload payload, IPayloadContext context) {
        // Ignores senders that aren't server players.
        if (!(context.player() instanceof ServerPlayer sender)) return;
        UUID uuid = sender.getUUID();
        String encoded = payload.encoded();
        // An empty selection clears the stored entry but is still relayed, so other clients remove
        // the cape.
        if (encoded.isEmpty()) {
            LATEST.remove(uuid);
        } else {
            LATEST.put(uuid, encoded);
        }

        // Relay to everyone already online; future joiners get it via onStartTracking instead.
        ClientboundCapeSelectionPayload relay = new ClientboundCapeSelectionPayload(uuid, encoded);
        // Includes the sender, if that client has the channel.
        for (ServerPlayer player : sender.server.getPlayerList().getPlayers()) {
            sendIfSupported(player, relay);
        }
    }

    @SubscribeEvent
    static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only player-tracks-player matters; other entities carry no cape.
        if (!(event.getEntity() instanceof ServerPlayer tracker)) return;
        if (!(event.getTarget() instanceof ServerPlayer target)) return;

        String encoded = LATEST.get(target.getUUID());
        if (encoded != null) {
            sendIfSupported(tracker, new ClientboundCapeSelectionPayload(target.getUUID(), encoded));
        }
    }

    @SubscribeEvent
    static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // No relay on logout: clients stop rendering the player anyway.
        LATEST.remove(event.getEntity().getUUID());
    }
}
