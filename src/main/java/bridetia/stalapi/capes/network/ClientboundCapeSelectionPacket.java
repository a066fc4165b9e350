/*
 * Carries a player's UUID and an encoded cape selection from server to client. decode reads the
 * fields in the same order encode writes them. handle queues the work on the main thread, and only
 * a client dist passes the message on to CapeNetworkClient.handle.
 */
package bridetia.stalapi.capes.network;

import java.util.UUID;
import java.util.function.Supplier;

import bridetia.stalapi.capes.client.CapeNetworkClient;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the server to tell clients which cape selection applies to a player.
 */
public record ClientboundCapeSelectionPacket(UUID player, String encoded) {

    public static void encode(ClientboundCapeSelectionPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.player());
        // The same 256 bound is given to decode, so both sides agree on how long the string may
        // be.
        buf.m_130072_(msg.encoded(), 256);
    }

    public static ClientboundCapeSelectionPacket decode(FriendlyByteBuf buf) {
        return new ClientboundCapeSelectionPacket(buf.m_130259_(), buf.m_130136_(256));
    }

    public static void handle(ClientboundCapeSelectionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The nested supplier keeps the client-only CapeNetworkClient from being referenced on a
        // dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> CapeNetworkClient.handle(msg)));
        context.setPacketHandled(true);
    }
}
