/*
 * Carries the local player's encoded cape choice from client to server. decode reads back the
 * single string under the same 256 bound that encode writes, and handle passes the message on with
 * its event context.
 */
package bridetia.stalapi.capes.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the client to tell the server which cape the local player selected.
 */
public record ServerboundCapeSelectionPacket(String encoded) {

    public static void encode(ServerboundCapeSelectionPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.encoded(), 256);
    }

    public static ServerboundCapeSelectionPacket decode(FriendlyByteBuf buf) {
        return new ServerboundCapeSelectionPacket(buf.m_130136_(256));
    }

    public static void handle(ServerboundCapeSelectionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // This method neither queues work nor marks the packet handled, so any of that is left to
        // CapeNetworking.handleServerbound.
        CapeNetworking.handleServerbound(msg, ctx.get());
    }
}
