// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    private final Consumer<CustomPacketPayload> client;

    public ServerGamePacketListenerImpl(Consumer<CustomPacketPayload> client) {
        this.client = client;
    }

    /** Every client here runs the same mods, so it has every channel the server registered. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return NetworkRegistry.has(type, false);
    }

    public void send(CustomPacketPayload payload) {
        client.accept(NetworkRegistry.roundTrip(payload));
    }
}
