// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ClientPacketListener {
    private final Consumer<CustomPacketPayload> server;

    /** @param server what the server does with each payload this client sends */
    public ClientPacketListener(Consumer<CustomPacketPayload> server) {
        this.server = server;
    }

    /** The integrated server runs the same mods, so it has every channel registered here. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return NetworkRegistry.has(type, true);
    }

    public void send(CustomPacketPayload payload) {
        server.accept(NetworkRegistry.roundTrip(payload));
    }
}
